/*
 * Checks the e-book list and the PDF reader it opens. The first test lists the books through the
 * drawer and opens the first one from the list. The other two tests build the reader directly for
 * a book with id 7: its ten empty page files are created in the app folder on external storage,
 * and its page count is stored through DBHelper. `page` instantiates a pager position and reads
 * what it shows, either a campaign web view's URL or the page file name in `pdfView`. Campaign
 * pages take positions 3 and 8, and every book page after one shifts right by one.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.fragments.BookFragment;
import com.aldeza.recipes.model.GetAdsDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J28: the e-book list from the drawer and the reader of a tapped book. */
@RunWith(RobolectricTestRunner.class)
public class EBookTest {

    /**
     * Home screen, used to open the drawer and to reach the preferences and the database.
     */
    private MainActivity main;

    @Before
    public void start() {
        main = TestSupport.startAtHome();
    }

    @Test
    public void theEBooksItemListsTheServersBooksAndATapOpensTheBookInTheReader() {
        TestSupport.clickDrawerItem(main, "E-Books");
        // The book list comes from the server, so the test waits until all three titles are bound.
        TestSupport.waitUntil(() -> bookTitles().size() == 3);
        assertEquals(Arrays.asList("Home Remedies Handbook", "Healthy Recipes for Every Day", "Fitness at Home"), bookTitles());

        RecyclerView list = (RecyclerView) main.findViewById(R.id.mRecycleView);
        // The click goes to the row's card view, which starts the reader.
        list.getChildAt(0).findViewById(R.id.mCardView).performClick();
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PdfReaderAcivity.class.getName(), intent.getComponent().getClassName());

        // The reader is built from the very intent the list started, so its extras are the list's
        // own.
        PdfReaderAcivity reader = Robolectric.buildActivity(PdfReaderAcivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
        // 3 pages of the book, the campaign page at position 3 after them
        TestSupport.waitUntil(() -> pager.getAdapter().getCount() == 4);
        assertEquals("Home Remedies Handbook", ((TextView) reader.findViewById(R.id.mTxtBookName)).getText().toString());
        // the pages split from the book, then the first campaign
        assertEquals(Arrays.asList("1_0.pdf", "1_1.pdf", "1_2.pdf", "http://api.recipes.example/uploads/pages/veg-box.html"),
                Arrays.asList(page(reader, 0), page(reader, 1), page(reader, 2), page(reader, 3)));
    }

    @Test
    public void aLongBookHasTheCampaignPagesAt3And8AndEndsWithItsLastPage() throws Exception {
        // The pages live in a hidden folder, "." plus the app_folder_path preference, under
        // external storage; each file is named `<pdf id>_<page index>.pdf`.
        File folder = new File(Environment.getExternalStorageDirectory(), "." + main.getSharedPreferences("MY_PREF_NAME", 0).getString("app_folder_path", ""));
        for (int n = 0; n < 10; n++) {
            // `touch` creates empty files, which are enough for the reader to list each page.
            FileUtils.touch(new File(folder, "7_" + n + ".pdf"));
        }
        // Records long-book.pdf as having ten pages.
        new DBHelper(main).insertPdfDetails("long-book.pdf", "10");
        Intent intent = new Intent(main, PdfReaderAcivity.class).putExtra("pdf_name", "long-book.pdf").putExtra("pdf_id", "7").putExtra("book_name", "Long Book");

        PdfReaderAcivity reader = Robolectric.buildActivity(PdfReaderAcivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
        // 10 pages and the 2 campaign pages (of the 3 campaigns served)
        TestSupport.waitUntil(() -> pager.getAdapter().getCount() == 12);
        // Only position 3 comes before position 4, so position 4 holds page index 3 (7_3).
        // Positions 5 to 7 hold 7_4 to 7_6. After the second campaign at 8, position 9 holds 7_7,
        // and the last position, 11, holds 7_9.
        assertEquals(Arrays.asList("7_2.pdf", "http://api.recipes.example/uploads/pages/veg-box.html", "7_3.pdf",
                "7_6.pdf", "http://api.recipes.example/uploads/pages/yoga-class.html", "7_7.pdf", "7_9.pdf"),
                Arrays.asList(page(reader, 2), page(reader, 3), page(reader, 4), page(reader, 7), page(reader, 8), page(reader, 9), page(reader, 11)));
    }

    @Test
    public void withOneCampaignStoredALongBookHasOneCampaignPageAndKeepsItsPagesWhenTheConnectionGoes() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "." + main.getSharedPreferences("MY_PREF_NAME", 0).getString("app_folder_path", ""));
        for (int n = 0; n < 10; n++) {
            FileUtils.touch(new File(folder, "7_" + n + ".pdf"));
        }
        DBHelper db = new DBHelper(main);
        db.insertPdfDetails("long-book.pdf", "10");
        GetAdsDetails campaign = new GetAdsDetails();
        campaign.setCampaignId("1");
        campaign.setCampaignURL("http://api.recipes.example/uploads/pages/veg-box.html");
        // With one campaign stored, the reader can build its pages from the database; the count is
        // checked right after setup, without waiting.
        db.insertPDFAdsDetails(Arrays.asList(campaign));
        Intent intent = new Intent(main, PdfReaderAcivity.class).putExtra("pdf_name", "long-book.pdf").putExtra("pdf_id", "7").putExtra("book_name", "Long Book");

        PdfReaderAcivity reader = Robolectric.buildActivity(PdfReaderAcivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
        assertEquals(11, pager.getAdapter().getCount());
        // Only position 3 is a campaign, so position 8 holds page index 7 (7_7) and the last
        // position, 10, holds 7_9.
        assertEquals(Arrays.asList("http://api.recipes.example/uploads/pages/veg-box.html", "7_7.pdf", "7_9.pdf"),
                Arrays.asList(page(reader, 3), page(reader, 8), page(reader, 10)));
        // a tap on a page opens the preview strip, whose position 8 is that page too
        ((View) pager.getAdapter().instantiateItem(new FrameLayout(reader), 0)).findViewById(R.id.pdfView).performClick();
        RecyclerView.Adapter strip = ((RecyclerView) reader.findViewById(R.id.horizontal_recyclerView)).getAdapter();
        RecyclerView.ViewHolder preview = strip.createViewHolder((RecyclerView) reader.findViewById(R.id.horizontal_recyclerView), 0);
        // Binding position 8 of the strip directly checks that the strip lays out its entries the
        // same way as the pager.
        strip.bindViewHolder(preview, 8);
        assertEquals("7_7.pdf", ((TextView) preview.itemView.findViewById(R.id.pdfPrviewView)).getText().toString());

        // the connection goes while the book is read: a swipe keeps the pages as they were
        TestSupport.setOnline(false);
        // A swipe after the connection goes must not rebuild the pages: the count stays 11 and the
        // campaign stays at 3.
        pager.setCurrentItem(1);
        assertEquals(11, pager.getAdapter().getCount());
        assertEquals("http://api.recipes.example/uploads/pages/veg-box.html", page(reader, 3));
    }

    /** What the reader shows at a position of its pager: the page file's name or the campaign's URL. */
    private static String page(PdfReaderAcivity reader, int position) {
        ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
        // Instantiating into a throwaway FrameLayout gives the page's view without scrolling the
        // pager.
        View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(reader), position);
        // Only campaign pages contain a web view; book pages show their file name in `pdfView`.
        if (page.findViewById(R.id.webview) != null) {
            return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        }
        return ((TextView) page.findViewById(R.id.pdfView)).getText().toString();
    }

    private List<String> bookTitles() {
        List<String> titles = new ArrayList<>();
        // Until the drawer has attached BookFragment under that tag, an empty list is returned, so
        // the caller keeps waiting.
        if (!(main.getSupportFragmentManager().findFragmentByTag("BookFragment") instanceof BookFragment)) {
            return titles;
        }
        // the rows as the list binds them (the screen shows the first two)
        RecyclerView list = (RecyclerView) main.findViewById(R.id.mRecycleView);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every adapter position is bound, not just the visible children, so books below the
            // screen are included too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // Only the first line of the name text is kept as the title.
            titles.add(((TextView) row.itemView.findViewById(R.id.mTxtBookName)).getText().toString().split("\n")[0]);
        }
        return titles;
    }
}
