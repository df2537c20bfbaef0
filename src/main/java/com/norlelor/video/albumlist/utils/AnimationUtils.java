package com.norlelor.video.albumlist.utils;

public class AnimationUtils  {
}
