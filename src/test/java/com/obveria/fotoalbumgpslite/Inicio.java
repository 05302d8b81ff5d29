package com.obveria.fotoalbumgpslite;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: Robolectric hosts it. Opens the activity the launcher opens and prints what the
 * main screen shows. Not named like a test, so the plain test run skips it:
 * mvn -B test -Dtest=Inicio
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

	@Test
	public void arrancar() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity main = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();

		System.out.println("Aviso: " + ShadowToast.getTextOfLatestToast());
		ListView list = ((ListActivity) main).getListView();
		System.out.println("Lugares: " + list.getCount());
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + ((Locations) list.getItemAtPosition(i))._descripcion);
		}
		Menu menu = shadowOf(main).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("Menú: " + menu.getItem(i).getTitle());
		}
	}
}
