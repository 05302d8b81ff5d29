/*
 * Shows one location image in a zoomable view inside a one-page pager, with the location's
 * description as text. The id comes from the "_id" extra and, like the adapter and cursor, lives
 * in a static field so the static nested TouchImageAdapter can reach it; a screen opened without
 * "_id" reuses the last id. The image row is queried once for the text and again each time the
 * page is built.
 */
package com.obveria.fotoalbumgpslite;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import java.io.ByteArrayInputStream;

/**
 * Creates a view pager and sets the adapter for it.
 */
public class ViewPagerExampleActivity extends Activity {

	private static FotoGPSDbAdapter dbAdapter;
	private static long id;
	private static Cursor cursor;
	private TextView descripcion;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			// Without extras it returns before setContentView, so nothing is shown.
			return;
		}
		dbAdapter = new FotoGPSDbAdapter(this);
		dbAdapter.abrir();

		if (extras.containsKey("_id")) {
			id = extras.getLong("_id");
		}
	
		cursor = dbAdapter.getImagen(id);

		setContentView(R.layout.activity_viewpager_example);

		descripcion = (TextView) findViewById(R.id.list_text);
		descripcion.setText(cursor.getString(cursor
				.getColumnIndex("Descripcion")));

		ExtendedViewPager pager = (ExtendedViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new TouchImageAdapter());

	}

	static class TouchImageAdapter extends PagerAdapter {

		private static byte[] images = {  };

		@Override
		public int getCount() {
			// Always one page, so instantiateItem ignores position and decodes the same blob.
			return 1;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			TouchImageView img = new TouchImageView(container.getContext());

			cursor = dbAdapter.getImagen(id);
			byte[] outImage = cursor.getBlob(cursor
					.getColumnIndex("Imagen"));
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					outImage);
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			img.setImageBitmap(theImage);

			container.addView(img, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);

			// The page object returned is the view itself, which is why isViewFromObject compares
			// by identity.
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
