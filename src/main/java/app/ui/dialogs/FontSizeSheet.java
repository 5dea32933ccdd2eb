/*
 * Bottom sheet that shows a font size title row followed by a FontSettingItem, rendered by
 * PopupMenuAdapter in a ListView without dividers. The dialog uses a themed wrapper context, while
 * the list and header string use the caller's context. On create, the window width comes from a
 * dimension resource and the height fills the window.
 */
package app.ui.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;

import android.widget.FrameLayout;
import android.widget.ListView;

import app.core.DimenRes;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.feed.menu.PopupMenuAdapter;
import app.feed.menu.PopupMenuItem;
import pelridor.settings.FontSettingItem;

import java.util.ArrayList;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class FontSizeSheet extends BottomSheetDialog {
   public FontSizeSheet(Context context) {
      super(new ContextThemeWrapper(context, StyleRes.Theme_Pressreader));
      ArrayList<PopupMenuItem> list = new ArrayList<>();
      list.add(new PopupMenuItem(1, 0, context.getString(StringResourceIds.btn_font_size), null, null));
      list.add(new FontSettingItem());
      ListView listView = new ListView(context);
      // A ColorDrawable of color 0 is fully transparent, so no divider line is visible between
      // rows.
      listView.setDivider(new ColorDrawable(0));
      listView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
      listView.setAdapter(new PopupMenuAdapter(context, list));
      this.setContentView(listView);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Context context = this.getContext();
      int sheetWidth = context.getResources().getDimensionPixelSize(DimenRes.bottom_sheet_width);
      Window window = this.getWindow();
      if(window != null) {
         // A width resource of zero or less falls back to MATCH_PARENT, so 0 gives a full-width
         // sheet while 600 gives a 600-pixel sheet.
         window.setLayout(sheetWidth <= 0 ? WindowManager.LayoutParams.MATCH_PARENT : sheetWidth, WindowManager.LayoutParams.MATCH_PARENT);
      }

   }
}
