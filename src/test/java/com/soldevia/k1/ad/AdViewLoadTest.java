/*
 * Loads packs built by TestPack into AdView and checks several things through the callback log and
 * the recorded engine calls. These are: what a full load sends to the engine; when an earlier
 * extraction is reused; how failures are reported; where a popup's surface sits in z order; and
 * how the background view fills from the last line of data.nae. The tests wait on log entries
 * through Host.await rather than on fixed times.
 */
package com.soldevia.k1.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.jbtechads.JbTechFunc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdViewLoadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsAndPlaysAPack() throws Exception {
		TestPack pack = new TestPack();
		// The model is named by a backslash path. The expected MaxDataLoad call uses only its file
		// name, under the extraction folder's jba/.
		pack.model = "C:\\work\\car.jba";
		// The expected calls read this line as index 0, count 2, rate 15, object "screen" and
		// prefix "frame", with frames taken from mov/.
		pack.movie = "0;2;15;screen;frame";
		pack.files.put("jba/car.jba", new byte[] {1});
		pack.files.put("mov/frame1.png", new byte[] {1});
		// The expected call uses the resource's file name without its extension, "logo", as a
		// prefix in resource/. It loads as index 1 with one frame at 10.
		pack.resources.add("0#@@@#C:\\res\\logo.png#@@@#0#@@@#0#@@@# #@@@# ");
		pack.method("name=intro", "first=1", "end=30", "data1=car,1,bgm.mp3,1");
		pack.method("name=plane", "method=7", "width=180", "height=64", "data1=1,0");
		pack.colour = "10;20;30;255";

		TestPack.Host host = pack.play(tmp.getRoot());

		assertEquals(Arrays.asList("Unzip Status: Success", "AD Status: Start Load", "AD Status: Start AD"), host.log);
		String dir = tmp.getRoot() + "/ad/";
		// Each listed call must appear exactly once. The camera and light values come from
		// TestPack's fixed lines: 45;1;1000, then 0;5;10 with 0;0;0, then 20;10;60 and 1;1;1. Only
		// sound/bgm.snd is kept of the sound path, and the names arrive trimmed. The intro's data1
		// "car,1,bgm.mp3,1" becomes TextureAniLink [1, car] and SoundPlay [0], because bgm.mp3 is
		// the first sound name.
		for (String call : new String[] {"AdBackGround [10, 20, 30, 255]", "MaxDataLoad [" + dir + "jba/car.jba]", "MaxTextureAutoLoad [" + dir + "jba/]",
				"AniStreamingTextureLoadExt [0, " + dir + "mov/, frame, 2, 15, 1]", "TextureAniLink [0, screen]",
				"SoundFileLoad [" + dir + "sound/bgm.snd, [bgm.mp3, click.mp3, effect.mp3]]", "CameraAttrib [45.0, 1.0, 1000.0]",
				"CameraPosInit [0.0, 5.0, 10.0, 0.0, 0.0, 0.0]", "LightPosition [20.0, 10.0, 60.0]", "LightColor [1.0, 1.0, 1.0]",
				"AniStreamingTextureLoadExt [1, " + dir + "resource/, logo, 1, 10, 1]", "UserPolygonCreate [1, 0]", "UserPolygonPos [1, -10.4, 66.4, 0.0]",
				"KeyFrameLengthInp [30]", "KeyFrameStartPosition [0]", "TextureAniLink [1, car]", "SoundPlay [0]"})
			assertTrue(call + " in " + JbTechFunc.calls, host.calls(call).size() == 1);
		// The movie frame must also be on disk in the extraction folder.
		assertTrue(new File(dir + "mov/frame1.png").exists());
	}

	@Test
	public void reusesAnUnchangedExtraction() throws Exception {
		File zip = new TestPack().method("name=intro", "first=1", "end=30").zip(tmp.getRoot());
		String folder = tmp.getRoot() + "/ad";

		assertEquals("Unzip Status: Success", new TestPack.Host().load(zip, folder, false).await("AD Status: Start Load").log.get(0));
		// A second load of the unchanged zip into the same folder reports Skip. Forcing the load,
		// or moving the zip's modification time back 5 s, brings a fresh extraction.
		assertEquals("Unzip Status: Skip", new TestPack.Host().load(zip, folder, false).await("AD Status: Start Load").log.get(0));
		assertEquals("Unzip Status: Success", new TestPack.Host().load(zip, folder, true).await("AD Status: Start Load").log.get(0));
		zip.setLastModified(zip.lastModified() - 5000);
		assertEquals("Unzip Status: Success", new TestPack.Host().load(zip, folder, false).await("AD Status: Start Load").log.get(0));
	}

	@Test
	public void reportsLoadErrors() throws Exception {
		TestPack pack = new TestPack().method("name=intro", "first=1", "end=30");
		// A zip that does not exist gives only the fail message, with no load started.
		assertEquals(Arrays.asList("Unzip Status: Fail : File not found"),
				new TestPack.Host().load(new File(tmp.getRoot(), "none.zip"), tmp.getRoot().getPath(), false).log);

		byte[] whole = Files.readAllBytes(pack.zip(tmp.getRoot()).toPath());
		File broken = tmp.newFile("broken.zip");
		// Only the first 60 bytes of a valid zip are kept, so unzipping fails and reports a
		// message.
		Files.write(broken.toPath(), Arrays.copyOf(whole, 60));
		TestPack.Host host = new TestPack.Host().load(broken, tmp.getRoot() + "/broken/", false).await("AD Status: Start Load");
		assertTrue(host.log.get(0), host.log.get(0).startsWith("Unzip Status: Fail. Msg : "));

		pack.version = "0.9.0.0";
		new TestPack.Host().load(pack.zip(tmp.getRoot()), tmp.getRoot() + "/old/", false)
				.await("AD Status: Pack Data load fail. Msg : Pack version is lower than SDK version.");
	}

	@Test
	public void reportsASurfaceThatNeverComesUp() throws Exception {
		TestPack.Host host = new TestPack.Host();
		// The activity shows a plain View instead of the AdView. The test expects a surface error
		// followed by destroy.
		host.activity.setContentView(new View(host.activity));

		host.load(new TestPack().method("name=intro", "first=1", "end=30").zip(tmp.getRoot()), tmp.getRoot() + "/ad/", false)
				.await("Error: Surface Create Fail").await("AD Status: Destroy AD");
	}

	@Test
	public void putsAPopupWithoutBackgroundBelow() throws Exception {
		TestPack pack = new TestPack().method("name=intro", "first=1", "end=30");
		TestPack.Host host = new TestPack.Host();
		// With popup mode on and no background in the pack, the engine's view is expected not to
		// be on top. The next host, without popup mode, is expected to put it on top.
		host.view.setPopupMode(true);
		host.load(pack.zip(tmp.getRoot()), tmp.getRoot() + "/ad/", false).await("AD Status: Start Load");
		assertFalse(JbTechFunc.glView.isZOrderedOnTop());

		new TestPack.Host().load(pack.zip(tmp.getRoot()), tmp.getRoot() + "/ad/", false).await("AD Status: Start Load");
		assertTrue(JbTechFunc.glView.isZOrderedOnTop());
	}

	@Test
	public void holdsTheBackgroundImageOrGradient() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 x 8 PNG sits at the pack's root, while the background line names it by a backslash
		// path. It is expected to come out scaled to the 200 x 300 viewport.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		TestPack pack = new TestPack().method("name=intro", "first=1", "end=30");
		pack.viewport = "200;300";
		pack.background = "C:\\art\\bg.png";
		pack.files.put("bg.png", png.toByteArray());
		TestPack.Host host = new TestPack.Host().load(pack.zip(tmp.getRoot()), tmp.getRoot() + "/image/", false).await("AD Status: Start Load");

		AdBackground back = ReflectionHelpers.getField(host.view, "backView");
		assertTrue(back.isShown());
		assertEquals(Arrays.asList(200, 300), Arrays.asList(back.bmpBackground.getWidth(), back.bmpBackground.getHeight()));

		// The sixteen numbers are expected to fill the fields in order: start x, y, r, g, b, a;
		// end x, y, r, g, b, a; then rect left, top, right, bottom. The image name stays empty.
		pack.background = "1;2;3;4;5;6;7;8;9;10;11;12;13;14;15;16";
		host = new TestPack.Host().load(pack.zip(tmp.getRoot()), tmp.getRoot() + "/gradient/", false).await("AD Status: Start Load");

		back = ReflectionHelpers.getField(host.view, "backView");
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, ""), Arrays.asList(back.nBackGradientStartX,
				back.nBackGradientStartY, back.nBackGradientStartR, back.nBackGradientStartG, back.nBackGradientStartB, back.nBackGradientStartA,
				back.nBackGradientEndX, back.nBackGradientEndY, back.nBackGradientEndR, back.nBackGradientEndG, back.nBackGradientEndB,
				back.nBackGradientEndA, back.nBackGradientRectLeft, back.nBackGradientRectTop, back.nBackGradientRectRight,
				back.nBackGradientRectBottom, back.szBackGroundImage));
	}
}
