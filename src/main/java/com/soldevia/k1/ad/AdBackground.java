package com.soldevia.k1.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * Background of a pack, filled by AdView from the last line of data.nae: an image, a gradient in
 * its rectangle, or both. The image is empty and the gradient's start X negative while unset.
 */
public class AdBackground extends View {

	public String szBackGroundImage = "";
	public Bitmap bmpBackground = null;

	public int nBackGradientStartX = -1;
	public int nBackGradientStartY = 0;
	public int nBackGradientStartR = 0;
	public int nBackGradientStartG = 0;
	public int nBackGradientStartB = 0;
	public int nBackGradientStartA = 0;

	public int nBackGradientEndX = 0;
	public int nBackGradientEndY = 0;
	public int nBackGradientEndR = 0;
	public int nBackGradientEndG = 0;
	public int nBackGradientEndB = 0;
	public int nBackGradientEndA = 0;

	public int nBackGradientRectLeft = 0;
	public int nBackGradientRectTop = 0;
	public int nBackGradientRectRight = 0;
	public int nBackGradientRectBottom = 0;

	public AdBackground(Context context)
	{
		super(context);
	}

	/**
	 * Decodes the file and scales it to width x height, or returns null when it does not decode.
	 */
	public Bitmap loadBitmapByFilePath(Context context, String path, int width, int height)
	{
		Bitmap bmp = BitmapFactory.decodeFile(path);

		if(bmp == null)
			return null;

		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if(nBackGradientStartX >= 0)
		{
			Paint paint = new Paint();
			paint.setShader(new LinearGradient(nBackGradientStartX, nBackGradientStartY, nBackGradientEndX, nBackGradientEndY,
					Color.argb(nBackGradientStartA, nBackGradientStartR, nBackGradientStartG, nBackGradientStartB),
					Color.argb(nBackGradientEndA, nBackGradientEndR, nBackGradientEndG, nBackGradientEndB), Shader.TileMode.CLAMP));

			canvas.drawRect(nBackGradientRectLeft, nBackGradientRectTop, nBackGradientRectRight, nBackGradientRectBottom, paint);
		}

		if(bmpBackground != null)
			canvas.drawBitmap(bmpBackground, 0, 0, null);
	}
}
