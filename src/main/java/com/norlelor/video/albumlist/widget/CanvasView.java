package com.norlelor.video.albumlist.widget;

public class CanvasView  {
}
