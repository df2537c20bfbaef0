package com.norlelor.imageprovider;

/**
 * Final and empty; it declares no members to use.
 */
public final class ImageProviderHelper
{
}
