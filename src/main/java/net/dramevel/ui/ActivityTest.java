/*
 * Test screen that parses a fixed date-time text with SimpleDateFormat, discards the parsed time
 * and only prints a stack trace if parsing fails. It then attaches TestClickListener to an image.
 */
package net.dramevel.ui;

import android.os.Bundle;
import android.widget.ImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.dramevel.R;

public class ActivityTest extends ActivityBase {
	ImageView testImage;
	private String label = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 hh:mm");
		try {
			format.parse("2011年04月14日 13:02").getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		testImage = (ImageView) findViewById(R.id.img_test);
		testImage.setOnClickListener(new TestClickListener(this));

	}

}
