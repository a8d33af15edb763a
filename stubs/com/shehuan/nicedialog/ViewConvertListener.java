// Stand-in for NiceDialog (not served here): fills the dialog's inflated layout.
package com.shehuan.nicedialog;

public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
