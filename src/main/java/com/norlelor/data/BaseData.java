package com.norlelor.data;

/**
 * Empty abstract base type. It declares no members.
 */
public abstract class BaseData {
}
