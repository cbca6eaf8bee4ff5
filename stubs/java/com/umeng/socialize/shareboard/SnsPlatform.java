// Stand-in for Umeng's SnsPlatform: a share board entry, told apart by its show word.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mShowWord;
}
