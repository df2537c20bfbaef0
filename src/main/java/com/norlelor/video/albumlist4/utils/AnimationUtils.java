package com.norlelor.video.albumlist4.utils;

public class AnimationUtils  {
}
