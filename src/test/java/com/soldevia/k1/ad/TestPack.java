package com.soldevia.k1.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jbtechads.JbTechFunc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;

/** Writes a pack (data.nae and its files) as a zip, and hosts an AdView in an Activity. */
class TestPack {

	private static final String[] FIELDS = {"action", "method", "end", "file", "height", "name", "start", "width", "x", "y", "z", "alpha",
			"first", "replay", "count", "next", "base", "data1", "data2", "data3", "data4", "data5", "data6"};

	String version = "1.0.0.0";
	String model = "";
	String movie = "0;0;30";
	String soundPath = "C:\\pack\\sound\\bgm.snd";
	String soundNames = "bgm.mp3, click.mp3,effect.mp3";
	final List<String> resources = new ArrayList<String>();
	final List<String> methods = new ArrayList<String>();
	String colour = "";
	String viewport = "360;640";
	String background = "";
	final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	/**
	 * Adds a method from "field=value" pairs; other fields are 0 or " ". "play=" gives its play data
	 * lines after their count, separated by "/".
	 */
	TestPack method(String... fields) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String field : FIELDS)
			values.put(field, field.startsWith("data") || field.equals("file") || field.equals("next") || field.equals("base") ? " " : "0");
		String play = "0";
		for (String field : fields) {
			String[] pair = field.split("=", 2);
			if (pair[0].equals("play"))
				play = pair[1].replace("/", "\n");
			else if (values.put(pair[0], pair[1]) == null)
				throw new IllegalArgumentException(pair[0]);
		}
		methods.add(String.join("#@@@#", values.values()) + "\n" + play);
		return this;
	}

	String nae() {
		List<String> lines = new ArrayList<String>(Arrays.asList(version, "", model, "", "", "", "45;1;1000", "0;5;10", "0;0;0", movie,
				"20;10;60", "100;200", "40;0.1", "1;1;1", soundPath, soundNames, "0", "0", String.valueOf(resources.size())));
		lines.addAll(resources);
		lines.add(String.valueOf(methods.size()));
		lines.addAll(methods);
		lines.addAll(Arrays.asList(colour, "", viewport, background));
		return String.join("\n", lines) + "\n";
	}

	File zip(File dir) throws IOException {
		File pack = new File(dir, "pack.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(pack))) {
			out.putNextEntry(new ZipEntry("data.nae"));
			out.write(nae().getBytes("UTF-8"));
			for (Map.Entry<String, byte[]> file : files.entrySet()) {
				out.putNextEntry(new ZipEntry(file.getKey()));
				out.write(file.getValue());
			}
		}
		return pack;
	}

	/** Loads the pack into dir/ad/ in a new Host and runs until its first frame. */
	Host play(File dir) throws IOException {
		return new Host().load(zip(dir), dir + "/ad/", false).await("AD Status: Start AD");
	}

	/** An AdView in a Robolectric Activity, with the callbacks it made. */
	static class Host implements AdView.LoadPackCallback {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final AdView view = new AdView(activity);
		final List<String> log = Collections.synchronizedList(new ArrayList<String>());

		Host() {
			activity.setContentView(view);
			JbTechFunc.calls.clear();
		}

		Host load(File pack, String folder, boolean force) {
			view.loadPak(activity, pack.getPath(), folder, force, this);
			return this;
		}

		/** Runs the looper and real time on, 10 ms at a time, until the log holds entry. */
		Host await(String entry) {
			for (int i = 0; i < 1000 && !log.contains(entry); i++)
				run(10);
			assertTrue(entry + " not in " + log, log.contains(entry));
			return this;
		}

		/** Runs the looper's clock and real time on by ms, since the replay Timer runs on real time. */
		Host run(long ms) {
			for (long t = 0; t < ms; t += 10) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			}
			return this;
		}

		List<String> calls(String prefix) {
			List<String> found = new ArrayList<String>();
			synchronized (JbTechFunc.calls) {
				for (String call : JbTechFunc.calls)
					if (call.startsWith(prefix))
						found.add(call);
			}
			return found;
		}

		public void callback(String category, String data) {
			log.add(category + ": " + data);
		}

		public void closeButtonCallback() {
		}

		public void soundButtonCallback() {
		}

		public void replayButtonCallback() {
		}
	}
}
