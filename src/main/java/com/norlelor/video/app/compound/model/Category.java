/*
 * Plain mutable holder with public fields and no behaviour; subjectList may still be null before
 * loading, and CompoundDataSource skips such categories.
 */
package com.norlelor.video.app.compound.model;

import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;
import java.util.Map;

/**
 * One category of a compound topic: its title, cover settings, the kinds of subject it holds
 * and, once loaded, its subjects.
 */
public class Category {
    public long qipuid;
    public String title;
    public EPGData.KvPairs kvPairs;
    public Map<String, Integer> subjectType;
    public List<Subject> subjectList;
    public boolean useCover;
}
