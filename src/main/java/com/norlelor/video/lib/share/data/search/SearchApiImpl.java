package com.norlelor.video.lib.share.data.search;

public class SearchApiImpl extends BaseSearchApi {


}
