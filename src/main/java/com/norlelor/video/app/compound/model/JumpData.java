/*
 * Plain data holder with public fields only, filled and read by other classes.
 */
package com.norlelor.video.app.compound.model;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * Where the topic page offers to jump: the album, with its title and cover.
 */
public class JumpData {
    public String title;
    public String cover;
    public Album album;
}
