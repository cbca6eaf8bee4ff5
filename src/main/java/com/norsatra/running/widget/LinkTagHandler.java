/*
 * Turns the text inside an "mxgsa" tag, matched case-insensitively, into a clickable span that
 * opens MainCoreActivity when tapped.
 */
package com.norsatra.running.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norsatra.running.ui.main.MainCoreActivity;

import org.xml.sax.XMLReader;

/**
 * 类功能描述： 获取自定义的html标签中间的内容，并设置click监听
 */

public class LinkTagHandler implements Html.TagHandler {

  private int linkStart = 0;
  private int linkEnd = 0;
  private final Context context;

  public LinkTagHandler(Context context) {
    this.context = context;
  }

  @Override public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    if (tag.toLowerCase().equals("mxgsa")) {
      if (opening) {
        // Only one start offset is kept, so a closing tag always pairs with the most recent
        // opening tag.
        linkStart = output.length();
      } else {
        linkEnd = output.length();
        // The span covers the text between the two offsets: for "Go <mxgsa>home</mxgsa>" it runs
        // from 3 to 7. EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside it.
        output.setSpan(new MainActivitySpan(), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
  }

  private class MainActivitySpan extends ClickableSpan implements View.OnClickListener {

    @Override public void onClick(View view) {
      context.startActivity(new Intent(context, MainCoreActivity.class));
    }

  }
}
