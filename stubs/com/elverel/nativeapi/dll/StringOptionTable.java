// Stand-in for the native library's option table, which can't be had here: a string-to-string table.
package com.elverel.nativeapi.dll;

import java.util.TreeMap;

public class StringOptionTable extends TreeMap<String, String>
{
}
