/*
 * Sends synthetic touch events to the engine's GL view and checks what AdView does for each kind
 * of area. A tap area should switch animation, play a sound, swap a texture and report an action.
 * A tap should be refused outside the area, and a tap that moves should not count. A drag should
 * rotate the selected objects, and a two-finger pinch should be held to a zoom range. Each test
 * first plays a pack to its first frame, so the view exists.
 */
package com.soldevia.k1.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.jbtechads.JbTechFunc;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewTouchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Sends an event of one or more pointers, given as x, y pairs, to the engine's view. */
	private static boolean touch(int action, float... xy) {
		// Pointers come as x, y pairs, so an odd trailing value is dropped by the integer
		// division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The down and event times, meta state, button state, device, edge flags, source and flags
		// are all 0, and both precisions are 1. The result tells whether the view consumed the
		// event.
		return JbTechFunc.glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void tapSwitchesAnimationAndReportsItsAction() throws Exception {
		TestPack pack = new TestPack();
		pack.model = "C:\\work\\car.jba";
		pack.files.put("jba/car.jba", new byte[] {1});
		pack.files.put("jba/a.png", new byte[] {1});
		pack.files.put("jba/b.png", new byte[] {1});
		pack.method("name=intro", "first=1", "end=300");
		pack.method("name=second", "start=100", "end=200", "data1=obj,2,effect.mp3,0");
		pack.method("name=tap", "method=5", "width=360", "height=320", "end=300", "next=second", "data1=click.mp3", "data2=https://x",
				"data3=open", "data4=zzz,b.png;new.png");
		TestPack.Host host = pack.play(tmp.getRoot());

		assertTrue(touch(MotionEvent.ACTION_DOWN, 10, 10));
		// The up point lies 2 px from the down point, and the tap is still expected to count.
		touch(MotionEvent.ACTION_UP, 12, 10);

		assertTrue(host.log.contains("AD Action: open:https://x"));
		for (String call : new String[] {"KeyFrameStartPosition [100]", "TextureAniLink [2, obj]", "SoundPlay [2]", "SoundPlay [1]",
				"MaxTextureLoad [" + tmp.getRoot() + "/ad/jba/, [a.png, new.png]]"})
			assertEquals(call, 1, host.calls(call).size());
	}

	@Test
	public void takesOnlyTapsInsideAnArea() throws Exception {
		TestPack pack = new TestPack().method("name=intro", "first=1", "end=300");
		pack.method("name=tap", "method=5", "width=360", "height=320", "end=300", "data3=open");
		TestPack.Host host = pack.play(tmp.getRoot());

		// Three quarters of the view's height lies below an area covering 320 of the pack's
		// 640-unit height. The down event is expected to be declined there.
		assertFalse(touch(MotionEvent.ACTION_DOWN, 10, JbTechFunc.glView.getHeight() * 0.75f));

		assertTrue(touch(MotionEvent.ACTION_DOWN, 10, 10));
		// Moving 20 px away and back is expected to cancel the tap, so no action is logged.
		touch(MotionEvent.ACTION_MOVE, 30, 10);
		touch(MotionEvent.ACTION_UP, 10, 10);
		assertFalse(host.log.contains("AD Action: open:"));
	}

	@Test
	public void dragRotatesTheMoveAreaPlanesOnItsFreeAxis() throws Exception {
		TestPack pack = new TestPack().method("name=intro", "first=1", "end=300");
		// Data1 lists two objects with a space after the comma, and the expected calls show both
		// names trimmed. Data2 is "1,0".
		pack.method("name=spin", "method=9", "width=360", "height=640", "end=300", "data1=p1, p2", "data2=1,0");
		TestPack.Host host = pack.play(tmp.getRoot());

		assertTrue(touch(MotionEvent.ACTION_DOWN, 100, 100));
		touch(MotionEvent.ACTION_MOVE, 140, 140);

		// Each object is expected to be selected with 0 and then with 1.
		assertEquals(Arrays.asList("ControlObjSelect [p1, 0]", "ControlObjSelect [p2, 0]", "ControlObjSelect [p1, 1]", "ControlObjSelect [p2, 1]"),
				host.calls("ControlObjSelect"));
		// The third call is checked: a 40 px diagonal move is expected to give 20 in the first
		// angle, with the other angles and the position left at 0.
		assertEquals("ControlPosRotateSize [0.0, 0.0, 0.0, 20.0, 0.0, 0.0, 1.0]", host.calls("ControlPosRotateSize").get(2));
	}

	@Test
	public void pinchScalesWithinTheZoomAreaBounds() throws Exception {
		TestPack pack = new TestPack().method("name=intro", "first=1", "end=300");
		// Data1 names the object, and data2 and data3 give the size limits of 0.5 and 2.
		pack.method("name=zoom", "method=10", "width=360", "height=640", "end=300", "data1=p1", "data2=0.5", "data3=2");
		TestPack.Host host = pack.play(tmp.getRoot());

		assertTrue(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// The second finger goes down at pointer index 1. The two fingers are then 300 px apart,
		// and the moves set the gap to 600, 1800 and 200 px.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 100, 400);
		touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 700);
		touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 1900);
		touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 300);

		// The expected sizes are 1.0, then 2.0 at the upper limit, then 0.5 at the lower limit.
		// The object is selected only once.
		assertEquals(Arrays.asList("ControlPosRotateSize [0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0]", "ControlPosRotateSize [0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 2.0]",
				"ControlPosRotateSize [0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.5]"), host.calls("ControlPosRotateSize"));
		assertEquals(Arrays.asList("ControlObjSelect [p1, 1]"), host.calls("ControlObjSelect"));
	}
}
