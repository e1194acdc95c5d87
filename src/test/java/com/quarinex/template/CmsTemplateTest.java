/*
 * Parses CMS page JSON with CmsDataParser2 and renders the resulting modules through
 * CmsViewFactoryImpl2. A module's type comes from meta.code, or from moduleId in the older format,
 * and it selects both the model class and the view. A type with no view still gets a CmsViewFake
 * placeholder. Every test calls KWTemplate.init with the application before parsing or creating
 * views. Unparsable input yields a CmsData whose list and navigator are null, not empty.
 */
package com.quarinex.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10005;
import com.quarinex.template.model.CmsModel10006;
import com.quarinex.template.view.CmsView10004;
import com.quarinex.template.view.CmsView10006;
import com.quarinex.template.view.CmsViewFake;
import com.quarinex.template.view.CmsViewListener;
import com.quarinex.template.view.ImageSizeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job: a CMS page (e.g. the staff home) is parsed into modules and each gets its template view. */
@RunWith(RobolectricTestRunner.class)
public class CmsTemplateTest {

    /**
     * Four modules in the current format, where the type sits in meta.code and the model's fields
     * in data.data. They are a title, a spacer of height 12, a spacer with no fields, and a module
     * of an unknown code.
     */
    private static final String PAGE = "{\"data\":{\"content\":["
            + "{\"meta\":{\"code\":10005},\"data\":{\"data\":{\"leftTitle\":\"Tools\",\"link\":\"kwik://tools\"}}},"
            + "{\"meta\":{\"code\":10006},\"data\":{\"data\":{\"height\":12,\"color\":\"#EEEEEE\"}}},"
            + "{\"meta\":{\"code\":10006},\"data\":{}},"
            + "{\"meta\":{\"code\":99999},\"data\":{\"data\":{}}}]}}";

    @Test
    public void page_isParsedIntoModules_andRenderedByTheirViews() {
        Application app = RuntimeEnvironment.getApplication();
        KWTemplate.init(app);

        CmsData data = CmsDataParser2.parse(PAGE);

        // the empty 10006 is not valid and the unknown 99999 has no model: both are dropped
        assertEquals(2, data.getList().size());
        CmsModel10005 title = (CmsModel10005) data.getList().get(0);
        assertEquals("Tools", title.getData().getLeftTitle());
        // The model's view type is its meta code.
        assertEquals(10005, title.getViewType());
        CmsModel10006 space = (CmsModel10006) data.getList().get(1);
        assertEquals(12, space.getData().getHeight());

        CmsViewFactory factory = new CmsViewFactoryImpl2();
        // The factory recognises 10006 even with a null second argument.
        assertTrue(factory.isCmsView(10006, null));
        View view = CmsViewFactoryImpl2.createRealView(app, 10006, null);
        assertTrue(view instanceof CmsView10006);
        ((CmsView10006) view).setData(space, null);
        // Unknown types get a placeholder view rather than null, so callers can add the result
        // without a check.
        assertTrue(CmsViewFactoryImpl2.createRealView(app, 99999, null) instanceof CmsViewFake);
    }

    @Test
    public void oldFormat_usesModuleIdAndWholeItem_andBadJsonGivesNoModules() {
        KWTemplate.init(RuntimeEnvironment.getApplication());
        // Old format: the type is moduleId and the fields sit directly under data, one level
        // higher than in the current format.
        String old = "{\"data\":{\"content\":[{\"moduleId\":10006,\"data\":{\"height\":3}}]}}";
        CmsData data = CmsDataParser2.parse(old);
        assertEquals(1, data.getList().size());
        CmsModel model = data.getList().get(0);
        assertEquals(3, ((CmsModel10006) model).getData().getHeight());

        CmsData bad = CmsDataParser2.parse("not json");
        // Both stay null rather than empty, so callers must null-check before iterating.
        assertNull(bad.getList());
        assertNull(bad.getNavigator());
    }

    @Test
    public void tickerTap_opensTheShownTitlesLink_whenAnUntitledEntryComesFirst() {
        Application app = RuntimeEnvironment.getApplication();
        KWTemplate.init(app);
        // A ticker module whose first entry has an empty title; only the second entry has text.
        String page = "{\"data\":{\"content\":[{\"meta\":{\"code\":10004},\"data\":{\"data\":{\"info\":["
                + "{\"title\":\"\",\"link\":\"kwik://untitled\"},"
                + "{\"title\":\"News\",\"link\":\"kwik://news\"}]}}}]}}";
        CmsModel model = CmsDataParser2.parse(page).getList().get(0);

        final List<String> opened = new ArrayList<>();
        CmsView10004 view = (CmsView10004) CmsViewFactoryImpl2.createRealView(app, 10004, null);
        // Only clicks are recorded; image display and report events are ignored.
        view.setCmsViewListener(new CmsViewListener() {
            @Override
            public void onCmsViewClickListener(CmsModel model, String link, boolean needIntercept) {
                opened.add(link);
            }

            @Override
            public void onCmsViewDisplayImage(ImageView imageView, String url, ImageSizeType sizeType, int failVisibility) {
            }

            @Override
            public void onCmsReportEvent(Object data, int position, String title, String action) {
            }
        });
        view.setData(model, null);

        // Taps the upper text line as it stands after binding.
        view.upTextView.performClick();

        // Exactly one click is reported, and it carries the titled second entry's link rather than
        // the first entry's.
        assertEquals("[kwik://news]", opened.toString());
    }
}
