/*
 * Builds a static table that maps two layout ids from LayoutIds to the keys 1 and 2, filled once
 * when the class loads.
 */
package com.belvelor.common;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import app.res.LayoutIds;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray layoutIdMap = new SparseIntArray(2);

  static {
    layoutIdMap.put(LayoutIds.firstBoundLayout, 1);
      layoutIdMap.put(LayoutIds.secondBoundLayout, 2);
  }

}
