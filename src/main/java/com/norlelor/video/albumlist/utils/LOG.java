package com.norlelor.video.albumlist.utils;

public class LOG  {
}
