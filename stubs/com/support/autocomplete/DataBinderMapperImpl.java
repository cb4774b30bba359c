/*
 * Stand-in for the vendor UI toolkit's autocomplete module data binding mapper (outside code that can't be had):
 * the module's layouts are not here, so it binds none, like the base adapters' mapper.
 */
package com.support.autocomplete;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
