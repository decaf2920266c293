/*
 * Points BaseConfig.PATH at a .dbwNewsCache folder next to the app's files folder and resets every
 * static More_GetParam field to -1 before each test. With the settings asset copied, the getters
 * return the asset defaults. With the file gone, they return the static value unchanged, and a
 * setter creates no file.
 */
package cn.veltelix.xmt.dbwnews.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.serverutils.XmlRead;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings file: copied from the app's asset on a first start, read and written by
 * More_GetParam through XmlRead, relative to BaseConfig.PATH.
 */
@RunWith(RobolectricTestRunner.class)
public class More_GetParamTest {

	@Before
	public void setUp() {
		Context ctx = RuntimeEnvironment.getApplication();
		// as MainActivity and StartBroadcastReceiver set it
		BaseConfig.PATH = ctx.getFilesDir().getPath().replace("/files", "") + "/.dbwNewsCache";
		fileutil.MakeDic(BaseConfig.xmlDic);
		// The getters return these statics when the file has no value, so each test starts from -1
		// rather than from an earlier test's values.
		More_GetParam.font_size = -1;
		More_GetParam.nopic = -1;
		More_GetParam.dayornight = -1;
		More_GetParam.sendmessage = -1;
		More_GetParam.guide = -1;
		More_GetParam.newsID = -1;
	}

	@Test
	public void firstStartReadsTheAssetDefaults() {
		fileutil.CopyAssetsFile(RuntimeEnvironment.getApplication(),
				BaseConfig.more_set_xml_assets_name, BaseConfig.more_set_xml);
		XmlRead xr = new XmlRead(BaseConfig.more_set_xml);
		// Asset defaults: font size 2, push on (1), and 0 for no-picture mode, day/night, guide
		// and the last news id.
		assertEquals(2, More_GetParam.getFont_size(xr));
		assertEquals(0, More_GetParam.getNopic(xr));
		assertEquals(0, More_GetParam.getDayornight(xr));
		assertEquals(1, More_GetParam.getSendmessage(xr));
		assertEquals(0, More_GetParam.getGuide(xr));
		assertEquals(0, More_GetParam.getNewsID(xr));
	}

	@Test
	public void withoutTheFileTheValuesStayAsTheyAre() {
		// Deleting first makes the missing-file case hold even if an earlier test copied the
		// asset.
		fileutil.DeleteFile(BaseConfig.more_set_xml);
		XmlRead xr = new XmlRead(BaseConfig.more_set_xml);
		// Without the file, an XPath read gives null.
		assertNull(xr.read("/more/sendmessage[1]"));
		assertEquals(-1, More_GetParam.getSendmessage(xr));
		// Setting a value does not create the missing file, as the next line checks.
		More_GetParam.setGuide(1, xr);
		assertEquals(false, fileutil.IsExitXml(BaseConfig.more_set_xml));
	}
}
