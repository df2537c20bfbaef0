package com.norlelor.video.albumlist.layout;

public class BlockLayout  {
}
