/*
 * Inflates every layout id found by reflection on R.layout with a parentless inflater, and fails
 * under the layout's field name when one throws or yields null.
 */
package cn.norbedor.tuotu;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;

/** Every layout inflates, custom views included, on the screen's own theme-less context. */
public class LayoutsTest extends AppTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (Field f : R.layout.class.getFields()) {
			try {
				View v = inflater.inflate(f.getInt(null), null);
				assertNotNull(f.getName(), v);
			} catch (RuntimeException e) {
				// Wrapping the runtime error carries the field name, so a failing custom view
				// points at its layout.
				throw new AssertionError(f.getName(), e);
			}
		}
	}
}
