package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.client.news.core.accounts.StyleableIds;
import app.resources.ViewIds;
import app.article.util.ArticleUtils;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u0002\n\0\u0018\u00002\u00020\u0001B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0019\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007B!\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u0012\u0010\u001d\u001a\u00020\u001e2\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0002R\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u001a\u0010\u0017\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u000e\"\u0004\b\u0019\u0010\u0010R\u001a\u0010\u001a\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0014\"\u0004\b\u001c\u0010\u0016\u00a8\u0006\u001f"}, d2 = {"Lcom/evsanor/pressreader/android/accounts/payment/view/SettingsPropertyView;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "divider", "Landroid/view/View;", "getDivider", "()Landroid/view/View;", "setDivider", "(Landroid/view/View;)V", "name", "Landroid/widget/TextView;", "getName", "()Landroid/widget/TextView;", "setName", "(Landroid/widget/TextView;)V", "propertyView", "getPropertyView", "setPropertyView", "value", "getValue", "setValue", "applyAttributeSet", "", "accounts_release"}, k = 1, mv = {1, 1, 16})
public final class SettingsPropertyView extends FrameLayout {
   public View divider;
   public TextView name;
   public View propertyView;
   public TextView value;

   public final void applyAttributeSet(AttributeSet attrs) {
      if(attrs != null) {
         Context viewContext = this.getContext();
         int[] styleable = StyleableIds.BaseSettingsView;
         TypedArray baseAttributes = viewContext.obtainStyledAttributes(attrs, styleable, 0, 0);
         this.name.setText(baseAttributes.getString(StyleableIds.BaseSettingsView_text));
         if(baseAttributes.getBoolean(StyleableIds.BaseSettingsView_hideDivider, false)) {
            this.divider.setVisibility(View.INVISIBLE);
         }

         baseAttributes.recycle();
         viewContext = this.getContext();
         styleable = StyleableIds.SettingsPropertyView;
         TypedArray propertyAttributes = viewContext.obtainStyledAttributes(attrs, styleable, 0, 0);
         this.value.setText(propertyAttributes.getString(StyleableIds.SettingsPropertyView_value));
         propertyAttributes.recycle();
      }

   }

   public final View getDivider() {
      return this.divider;
   }

   public final TextView getName() {
      return this.name;
   }

   public final View getPropertyView() {
      return this.propertyView;
   }

   public final TextView getValue() {
      return this.value;
   }

   public final void setDivider(View divider) {
      this.divider = divider;
   }

   public final void setName(TextView name) {
      this.name = name;
   }

   public final void setPropertyView(View propertyView) {
      this.propertyView = propertyView;
   }

   public final void setValue(TextView value) {
      this.value = value;
   }

   public SettingsPropertyView(Context context) {
      super(context, (AttributeSet)null);
      Context viewContext = this.getContext();
      ArticleUtils.getLayoutInflater(viewContext).inflate(LayoutIds.settings_property_view, this);
      View view = this.getChildAt(0);
      this.propertyView = view;
      View nameView = this.findViewById(ViewIds.name);
      this.name = (TextView)nameView;
      view = this.findViewById(ViewIds.value);
      this.value = (TextView)view;
      view = this.findViewById(ViewIds.divider);
      this.divider = view;
   }

   public SettingsPropertyView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      Context viewContext = this.getContext();
      ArticleUtils.getLayoutInflater(viewContext).inflate(LayoutIds.settings_property_view, this);
      View view = this.getChildAt(0);
      this.propertyView = view;
      View nameView = this.findViewById(ViewIds.name);
      this.name = (TextView)nameView;
      view = this.findViewById(ViewIds.value);
      this.value = (TextView)view;
      view = this.findViewById(ViewIds.divider);
      this.divider = view;
      this.applyAttributeSet(attrs);
   }

   public SettingsPropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Context viewContext = this.getContext();
      ArticleUtils.getLayoutInflater(viewContext).inflate(LayoutIds.settings_property_view, this);
      View view = this.getChildAt(0);
      this.propertyView = view;
      view = this.findViewById(ViewIds.name);
      this.name = (TextView)view;
      view = this.findViewById(ViewIds.value);
      this.value = (TextView)view;
      view = this.findViewById(ViewIds.divider);
      this.divider = view;
      this.applyAttributeSet(attrs);
   }
}
