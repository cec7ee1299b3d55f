/*
 * Holds one payment option's type code and name together with its image and text views.
 */
package com.elnovex.obj;

import android.widget.ImageView;
import android.widget.TextView;

public class ZXPayHolder 
{
	public int payType;
	public String payName;
	public ImageView typeImageView;
	public TextView typeTextView;
}
