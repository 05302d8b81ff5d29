/*
 * Binds a list of Locations to rows that show each description and its image, decoded from the
 * stored bytes or replaced by a bundled drawable when there are none. It keeps the same list
 * object it hands to ArrayAdapter, so a caller that edits that list and then calls
 * notifyDataSetChanged sees the change. Row views are reused through a holder cached in each row's
 * tag.
 */
package com.obveria.fotoalbumgpslite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class LocationsAdapter extends ArrayAdapter<Locations> {

	ArrayList<Locations> data = new ArrayList<Locations>();
	int layoutResourceId;
	Context context;

	public LocationsAdapter(Context context, int textViewResourceId,
			ArrayList<Locations> objects) {
		super(context, textViewResourceId, objects);
		this.layoutResourceId = textViewResourceId;
		this.context = context;
		this.data = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ImageHolder holder = null;

		if (row == null) {
			// The cast requires the adapter to be built with an Activity context, as MainActivity
			// does.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ImageHolder();
			holder.tvDescripcion = (TextView) row
					.findViewById(R.id.tvDescripcion);

			holder.tvImage = (ImageView) row.findViewById(R.id.list_image);
			row.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the child views are not looked up
			// again.
			holder = (ImageHolder) row.getTag();

		}
		Locations loc = data.get(position);
		holder.tvDescripcion.setText(loc._descripcion);
		byte[] outImage = loc._imagen;
		if (outImage != null) {
			ByteArrayInputStream imageStream = new ByteArrayInputStream(
					outImage);
			// BitmapFactory returns null for bytes it cannot decode, which leaves the image view
			// empty.
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			holder.tvImage.setImageBitmap(theImage);
		} else {

			// No stored image: fall back to the bundled placeholder drawable
			int drawableId = row
					.getContext()
					.getApplicationContext()
					.getResources()
					.getIdentifier(
							"drawable/sunny",
							null,
							row.getContext().getApplicationContext()
									.getPackageName());
			// getIdentifier returns 0 when the name is not found, and getDrawable throws for that
			// id.
			Drawable imagenResource = row.getContext().getResources()
					.getDrawable(drawableId);
			holder.tvImage.setImageDrawable(imagenResource);
		}
		return row;
	}

	static class ImageHolder {
		TextView tvFecha;
	TextView tvDescripcion;
		ImageView tvImage;

	}

}
