package com.norlelor.video.lib.share.data.albumprovider.model;

/* shell */
public class Tag {
}
