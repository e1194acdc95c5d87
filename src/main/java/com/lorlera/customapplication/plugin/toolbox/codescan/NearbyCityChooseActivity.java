/*
 * Shows a city picker: a list of cities grouped by the first letter of their pinyin, under header
 * rows for the current location, hot cities from preferences and cached recent cities. City rows
 * come from a local Realm table. That table is cleared when preferences flag an update and
 * refilled from the config service when it is empty, and location lookup starts once the list is
 * shown. A tap on a row or a header city resolves a name and code, then posts an event, returns an
 * activity result or both, depending on the "from" extra, and finishes. mPause, mLocationed and
 * the Realm instance are shared between lifecycle callbacks and the async location and database
 * callbacks, and onDestroy releases them.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.plugin.toolbox.codescan.adapter.CityChooseAdapter;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.CityEntity;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.CityInfo;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.ConfigCityModel;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.DBCityInfo;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.IndexCity;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.SecondCityEntity;
import com.lorlera.customapplication.plugin.toolbox.codescan.service.ConfigApiService;
import com.lorlera.customapplication.plugin.toolbox.codescan.util.CacheCityUtil;
import com.lorlera.customapplication.plugin.toolbox.codescan.util.DefaultAddressManager;
import com.lorlera.customapplication.plugin.toolbox.codescan.view.PinnedSectionListView;
import com.lorlera.customapplication.plugin.toolbox.codescan.view.QuickScrollBar;
import com.lorlera.customapplication.util.PreferencesUtil;
import com.lorlera.customapplication.util.WidgetUtil;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.gaode.KidLocation;
import com.quarinex.component.util.gaode.KidLocationListener;
import com.quarinex.component.util.gaode.KidLocationManager;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NearbyCityChooseActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult reacts only when the
     * incoming code matches it.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;

    QuickScrollBar fastBar;
    TextView locationCity;
    TextView status;
    LinearLayout errorLayout;
    PinnedSectionListView mListView;
    CityChooseAdapter mAdapter;
    View mLoadingView;

    /**
     * Set when a location fix arrives, even while paused; selectToHome and onBackPressed then
     * report RESULT_OK.
     */
    private boolean mLocationed;
    /**
     * True between onPause and onResume; location callbacks skip their view updates while it is
     * set, but still record mLocationed.
     */
    private boolean mPause;
    /**
     * Opened in onCreate and closed in onDestroy; used on the main thread for the city queries and
     * for header-tap lookups.
     */
    private Realm mRealm;

    /**
     * Taken from the "rigister" boolean extra, false when absent.
     */
    Boolean FOR_LOGIN_RIGISTRER = false;

    /**
     * Selection mode from the "from" extra: 0 posts a CityEntity only if it differs from the
     * current city, 1 returns name and code as an activity result, 2 posts a CityEntity, 3 posts a
     * SecondCityEntity; any other value makes taps do nothing.
     */
    int form = 0;

    /**
     * Uses type as the request code; context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public static void startActivity(Context context, int from, int type) {
        Intent intent = new Intent(context, NearbyCityChooseActivity.class);
        intent.putExtra("from", from);
        ((Activity) context).startActivityForResult(intent, type);
    }

    /**
     * Starts the picker without asking for a result.
     */
    public static void startActivity(Context context, int from) {
        Intent intent = new Intent(context, NearbyCityChooseActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Same as the plain launch, but also sets the "rigister" extra read in onCreate.
     */
    public static void startActivityForRigister(Context context, int from) {
        Intent intent = new Intent(context, NearbyCityChooseActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("rigister", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Realm must be open before addHeader and getCityList run, since both paths query it.
        mRealm = Realm.getDefaultInstance();
        loadTitleBar(R.string.choose_city);

        form = getIntent().getIntExtra("from", 0);
        FOR_LOGIN_RIGISTRER = getIntent().getBooleanExtra("rigister", false);

        mLoadingView = findViewById(R.id.loading_view);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        mListView = (PinnedSectionListView) findViewById(R.id.city_list);
        mListView.setShadowVisible(false);
        // Headers are added here, before the adapter is attached later in setCityAdapterData,
        // because older ListView versions reject addHeaderView after setAdapter.
        addHeader();
        mAdapter = new CityChooseAdapter(mListView);
        fastBar = (QuickScrollBar) findViewById(R.id.scrollBar);
        // The adapter exists now but is attached to the list only once city data arrives.
        fastBar.init(mListView, mAdapter, true);

        // The loading view stays visible until one of the load paths hides it.
        getCityList();

        // Retry button on the error layout; it hides the error, shows loading again and repeats
        // the whole load.
        findViewById(R.id.nr_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                getCityList();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows report id -1 through the list's header-aware adapter, so taps on
                // them stop here and are handled by their own click listeners.
                if (id < 0) {
                    return;
                }
                // Position counts the headers, and the wrapped adapter offsets it; every
                // non-header row is expected to be a CityEntity.
                CityEntity cityEntity = (CityEntity) parent.getAdapter().getItem(position);
                if(form == 0){
                    // Only mode 0 ignores rows of type 1; the other modes accept them.
                    if(cityEntity.getType() == 1){
                        return;
                    }
                    selectToHome(cityEntity);
                }else if(form == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("city_name", cityEntity.getCityName());
                    intent.putExtra("city_code", cityEntity.getCityCode());
                    setResult(RESULT_OK, intent);
                    finish();
                }else if(form == 2){
                    Events.post(cityEntity);
                    finish();
                }else if(form == 3){
                    // Only name and code are copied, so subscribers to SecondCityEntity receive
                    // the choice instead of CityEntity subscribers.
                    SecondCityEntity secondCityEntity = new SecondCityEntity();
                    secondCityEntity.setCityCode(cityEntity.getCityCode());
                    secondCityEntity.setCityName(cityEntity.getCityName());
                    Events.post(secondCityEntity);
                    finish();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_choose;
    }

    /**
     * Choosing the city whose code equals PreferencesUtil's current code posts nothing and just
     * closes the screen.
     */
    private void selectToHome(CityEntity cityEntity) {
        if (!TextUtils.equals(cityEntity.getCityCode(), PreferencesUtil.getCurrentCityCode())) {
            //城市不一样
            Events.post(cityEntity);
        }

        if (mLocationed) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * With permission granted, a fresh fix is requested; otherwise permission is requested and the
     * fix is started from onRequestPermissionsResult.
     */
    private void startLBS() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            status.setText(R.string.location);
            KidLocationManager.getInstance(this).requestLocationWithNoCache(new KidLocationListener() {
                @Override
                public void onReceiveLocation(KidLocation location) {
                    mLocationed = true;
                    // mLocationed is set before the pause check, so a fix still counts for the
                    // activity result even when the view is not updated.
                    if (mPause) return;
                    setLocationView(location);
                }

                @Override
                public void onError(String error) {
                    // An error falls back to the default address inside setLocationView.
                    if (mPause) return;
                    setLocationView(null);
                }
            });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPause = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and grant entries are checked; empty arrays change nothing, so
        // the status text stays as it was.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0) {
            if (TextUtils.equals(permissions[0], Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                status.setText(R.string.location);
                // Same listener behaviour as in startLBS.
                KidLocationManager.getInstance(this).requestLocationWithNoCache(new KidLocationListener() {
                    @Override
                    public void onReceiveLocation(KidLocation location) {
                        mLocationed = true;
                        if (mPause) return;
                        setLocationView(location);
                    }

                    @Override
                    public void onError(String error) {
                        if (mPause) return;
                        setLocationView(null);
                    }
                });
            } else {
                // Denial shows the default address, or the error text if none is stored.
                setLocationView(null);
            }
        }
    }

    /**
     * A fix with a non-empty city wins; otherwise the region string from DefaultAddressManager is
     * used, and if that is empty only the status changes, leaving locationCity's text as it was.
     */
    private void setLocationView(KidLocation location) {
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            String city = location.getCity();
            status.setText(R.string.gps);
            // replace removes every occurrence of the character, not only a suffix; the resulting
            // text is what the location header later looks up by name in Realm.
            city = city.replace("市", "");
            locationCity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_location, 0, 0, 0);
            locationCity.setCompoundDrawablePadding(20);
            locationCity.setText(city);
            return;
        }
        String defaultAdd = DefaultAddressManager.getRegionId();
        if (TextUtils.isEmpty(defaultAdd)) {
            status.setText(R.string.lbs_error);
            return;
        }
        // The region string is split on single spaces; the second part is taken as the city, and
        // the first part replaces it when the second equals either of the two placeholder values
        // checked below.
        String[] defaultAdds = defaultAdd.split(" ");

        String defaultAddsCity = defaultAdds[1];

        if (TextUtils.equals(defaultAddsCity, "市辖区") || TextUtils.equals(defaultAddsCity, "县")) {
            defaultAddsCity = defaultAdds[0];
        }
        defaultAddsCity = defaultAddsCity.replace("市", "");
        // A different icon from the GPS branch marks the text as the default address rather than a
        // fix.
        locationCity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shouhuo, 0, 0, 0);
        locationCity.setCompoundDrawablePadding(20);
        locationCity.setText(defaultAddsCity);
        status.setText(R.string.default_add);
    }

    /**
     * The call order fixes the header order: location, then hot cities, then recent cities.
     */
    private void addHeader() {
        addGpsHeader();
        addHotCityHeader();
        addSeletedCityHeader();
    }

    private void addGpsHeader() {
        View headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nearby_location_city, null);
        locationCity = (TextView) headerView.findViewById(R.id.location_city);
        status = (TextView) headerView.findViewById(R.id.location_operate);
        mListView.addHeaderView(headerView);
        // Tapping the whole header uses locationCity's text, or starts location when that text is
        // empty.
        headerView.setOnClickListener(new TextCityClick(true));
    }


    /**
     * No hot-city header is added when the set is null or empty; the first row is always shown,
     * and the second row only when there are more than three cities.
     */
    private void addHotCityHeader() {
        Set<String> set = PreferencesUtil.getHotAddress();
        if (set == null || set.isEmpty()) {
            return;
        }
        View headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nearby_hot_citys, null);
        mListView.addHeaderView(headerView);
        LinearLayout layout = (LinearLayout) headerView.findViewById(R.id.selectedCityLayout);
        LinearLayout layout1 = (LinearLayout) headerView.findViewById(R.id.selectedCityLayout1);
        layout.setVisibility(View.VISIBLE);
        if (set.size() > 3)
            layout1.setVisibility(View.VISIBLE);
        TextView[] textViews = new TextView[6];
        textViews[0] = (TextView) headerView.findViewById(R.id.city1);
        textViews[1] = (TextView) headerView.findViewById(R.id.city2);
        textViews[2] = (TextView) headerView.findViewById(R.id.city3);
        textViews[3] = (TextView) headerView.findViewById(R.id.city4);
        textViews[4] = (TextView) headerView.findViewById(R.id.city5);
        textViews[5] = (TextView) headerView.findViewById(R.id.city6);
        int entrance = 0;
        for (String string : set) {
            // Caps at six because only six text views exist; for example, eight cities fill city1
            // to city6 and the last two in the set's iteration order are dropped.
            if (entrance > 5) break;
            setText(textViews[entrance], string);
            entrance++;
        }
    }

    /**
     * Same layout rules as the hot-city header, but entries come from the cache array in its own
     * order.
     */
    private void addSeletedCityHeader() {
        String[] arr = CacheCityUtil.getAllCacheCity();
        if (arr == null || arr.length == 0) return;

        View headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.nearby_seleted_citys, null);
        mListView.addHeaderView(headerView);
        LinearLayout layout = (LinearLayout) headerView.findViewById(R.id.selectedCityLayout);
        LinearLayout layout1 = (LinearLayout) headerView.findViewById(R.id.selectedCityLayout1);
        layout.setVisibility(View.VISIBLE);
        if (arr.length > 3)
            layout1.setVisibility(View.VISIBLE);
        TextView[] textViews = new TextView[6];
        textViews[0] = (TextView) headerView.findViewById(R.id.city1);
        textViews[1] = (TextView) headerView.findViewById(R.id.city2);
        textViews[2] = (TextView) headerView.findViewById(R.id.city3);
        textViews[3] = (TextView) headerView.findViewById(R.id.city4);
        textViews[4] = (TextView) headerView.findViewById(R.id.city5);
        textViews[5] = (TextView) headerView.findViewById(R.id.city6);
        int entrance = 0;
        // i and entrance advance together, and i <= 5 limits the header to six entries.
        for (int i = 0, length = arr.length; i < length && i <= 5; i++) {
            setText(textViews[entrance], arr[i]);
            entrance++;
        }
    }

    /**
     * The tag keeps the name so TextCityClick can read it back on tap.
     */
    private void setText(TextView textView, String string) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(string);
        textView.setTag(string);
        textView.setOnClickListener(new TextCityClick(false));
    }

    /**
     * Turns a header city name into a code through Realm; mGps decides whether the name comes from
     * locationCity or from the tapped view's tag.
     */
    private class TextCityClick implements View.OnClickListener {

        private boolean mGps;

        public TextCityClick(boolean gps) {
            mGps = gps;
        }

        @Override
        public void onClick(View v) {
            CityEntity cityEntity;
            String cityName;
            if (mGps) {
                cityName = locationCity.getText().toString();
                if (TextUtils.isEmpty(cityName)) {
                    startLBS();
                    return;
                }
            } else {
                cityName = (String) v.getTag();
            }
            cityEntity = new CityEntity();
            try {
                // Exact name match; if several rows share the name, the first one found supplies
                // the code.
                DBCityInfo info = mRealm.where(DBCityInfo.class).equalTo("name", cityName).findFirst();
                if (info != null) {
                    cityEntity.setCityName(cityName);
                    cityEntity.setCityCode(info.getId());
                } else {
                    cityEntity.setCityCode("320100");
                    cityEntity.setCityName("南京");
                }
            } catch (Exception e) {
                cityEntity.setCityCode("320100");
                cityEntity.setCityName("南京");
            }
            // Same dispatch as a list row tap, except that mode 0 has no type check here.
            if(form == 0){
                selectToHome(cityEntity);
            }else if(form == 1) {
                Intent intent = new Intent();
                intent.putExtra("city_name", cityEntity.getCityName());
                intent.putExtra("city_code", cityEntity.getCityCode());
                setResult(RESULT_OK, intent);
                finish();
            }else if(form == 2){
                Events.post(cityEntity);
                finish();
            }else if(form == 3){
                SecondCityEntity secondCityEntity = new SecondCityEntity();
                secondCityEntity.setCityName(cityEntity.getCityName());
                secondCityEntity.setCityCode(cityEntity.getCityCode());
                Events.post(secondCityEntity);
                finish();
            }
        }
    }

    /**
     * Kept as a field so onDestroy can remove its change listeners.
     */
    private RealmResults<DBCityInfo> mResults;
    private RealmAsyncTask mTransaction;

    /**
     * When flagged, the table is wiped first; a non-empty table is then read locally, while an
     * empty one triggers a download. Any exception is swallowed, leaving the loading view showing.
     */
    private void getCityList() {
        try {
            if (PreferencesUtil.isNeedUpdate2City()) {
                mRealm.beginTransaction();
                mRealm.delete(DBCityInfo.class);
                mRealm.commitTransaction();
                // The flag is cleared only after the delete commits, so a failed delete leaves it
                // set and the next load tries again.
                PreferencesUtil.setNeedUpdate2City(false);
            }
            if (mRealm.where(DBCityInfo.class).count() == 0) {
                getCityListFromSer();
            } else {
                // Sorting by pinyin keeps cities in pinyin order inside each letter group built by
                // setCityAdapterData.
                mResults = mRealm.where(DBCityInfo.class).sort("pinyin").findAllAsync();
                mResults.addChangeListener(new RealmChangeListener<RealmResults<DBCityInfo>>() {
                    @Override
                    public void onChange(RealmResults<DBCityInfo> results) {
                        // findAllAsync delivers through this listener once loaded; every later
                        // change to the table also rebuilds the list and starts location again.
                        if (mResults.isLoaded()) {
                            setCityAdapterData(mResults);
                            mLoadingView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private ConfigApiService mConfigService;

    /**
     * Created once and kept so onDestroy can cancel its request.
     */
    private void getCityListFromSer() {
        if (mConfigService == null) {
            mConfigService = new ConfigApiService();
        }
        mConfigService.getHomeCityList(new SimpleCallback<ConfigCityModel>() {
            @Override
            public void onSuccess(ConfigCityModel entity) {
                // A response that arrives after onDestroy has closed the Realm is dropped.
                if (mRealm.isClosed()) return;
                // A null entity or a nonzero errno shows the error layout with its retry button.
                if (entity != null && entity.getErrno() == 0) {
                    final List<CityInfo> cityInfos = entity.getData();
                    // The mTransaction handle lets onDestroy cancel the write if the screen goes
                    // away before it finishes.
                    mTransaction = mRealm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Runs on Realm's background thread with its own instance, not mRealm.
                            if (realm.isClosed()) return;
                            for (CityInfo cityInfo : cityInfos) {
                                // Each server entry becomes a new object with no de-duplication,
                                // so repeated entries are stored twice.
                                DBCityInfo info = realm.createObject(DBCityInfo.class);
                                info.setId(cityInfo.getID());
                                info.setName(cityInfo.getNAME());
                                info.setPinyin(cityInfo.getPINYIN());
                            }
                        }
                    }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // After the commit, the main Realm is queried just like the
                                    // cached path.
                                    if (mRealm.isClosed()) return;
                                    mResults = mRealm.where(DBCityInfo.class).sort("pinyin").findAllAsync();
                                    mResults.addChangeListener(new RealmChangeListener<RealmResults<DBCityInfo>>() {
                                        @Override
                                        public void onChange(RealmResults<DBCityInfo> results) {
                                            if (mResults.isLoaded()){
                                                mLoadingView.setVisibility(View.GONE);
                                                setCityAdapterData(mResults);
                                            }
                                        }
                                    });
                                }
                            },
                            new Realm.Transaction.OnError() {
                                @Override
                                public void onError(Throwable error) {
                                    // If the write fails, the list is built straight from the
                                    // downloaded entries; nothing is stored, so the next open
                                    // downloads again.
                                    mLoadingView.setVisibility(View.GONE);
                                    setCityAdapterData1(cityInfos);
                                }
                            });
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(KidException e) {
                // An empty message falls back to the generic network error string.
                showErrorToast(e.getMessage());
                mLoadingView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Groups cities by the upper-cased first character of their pinyin and skips rows missing
     * pinyin, name or id; for example, "beijing" and "baoding" both land under "B".
     */
    private void setCityAdapterData(List<DBCityInfo> list) {
        ArrayMap<String, ArrayList<CityInfo>> dataset = new ArrayMap<>();
        String starter;
        for (DBCityInfo cityInfo : list) {
            starter = cityInfo.getPinyin();
            if (TextUtils.isEmpty(starter) || TextUtils.isEmpty(cityInfo.getName()) || TextUtils.isEmpty(cityInfo.getId())) {
                continue;
            }
            starter = starter.substring(0, 1).toUpperCase();
            if (dataset.get(starter) == null) {
                dataset.put(starter, new ArrayList<CityInfo>());
            }
            CityInfo info = new CityInfo();
            info.setID(cityInfo.getId());
            info.setNAME(cityInfo.getName());
            dataset.get(starter).add(info);
        }
        ArrayList<IndexCity> cityData = new ArrayList<>();
        // Keys are single characters whose hash codes are their char values, and ArrayMap keeps
        // keys ordered by hash, so the sections come out in alphabetical order.
        for (String key : dataset.keySet()) {
            IndexCity city = new IndexCity();
            city.setLetter(key);
            city.setCitys(dataset.get(key));
            cityData.add(city);
        }
        // The value returned by setData supplies the letters for the quick scroll bar.
        fastBar.setLetters(mAdapter.setData(cityData));
        mListView.setAdapter(mAdapter);
        // Location starts only after the list is shown, and again on every rebuild.
        startLBS();
    }

    /**
     * Same grouping for the downloaded entries, but without the empty-field checks, and each
     * letter keeps the server's order.
     */
    private void setCityAdapterData1(List<CityInfo> list) {
        ArrayMap<String, ArrayList<CityInfo>> dataset = new ArrayMap<>();
        String starter;
        for (CityInfo cityInfo : list) {
            starter = cityInfo.getPINYIN();
            starter = starter.substring(0, 1).toUpperCase();
            if (dataset.get(starter) == null) {
                dataset.put(starter, new ArrayList<CityInfo>());
            }
            dataset.get(starter).add(cityInfo);
        }
        ArrayList<IndexCity> cityData = new ArrayList<>();
        for (String key : dataset.keySet()) {
            IndexCity city = new IndexCity();
            city.setLetter(key);
            city.setCitys(dataset.get(key));
            cityData.add(city);
        }
        fastBar.setLetters(mAdapter.setData(cityData));
        mListView.setAdapter(mAdapter);
        startLBS();
    }

    private void showErrorToast(String errmsg) {
        if (TextUtils.isEmpty(errmsg)) {
            WidgetUtil.ToastMessage(getApplicationContext(), R.string.network_error);
        } else {
            WidgetUtil.ToastMessage(getApplicationContext(), errmsg);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or it would not
        // reach the caller.
        if (mLocationed) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();

        // super.onBackPressed only schedules finishing, so mRealm is still open here; when no
        // current city is stored, a city is posted from the location text, or from the fixed
        // fallback if lookup fails.
        if (TextUtils.isEmpty(PreferencesUtil.getCurrentCity(this))) {
            CityEntity cityEntity = new CityEntity();
            String cityName = null;
            try {
                cityName = locationCity.getText().toString();
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(cityName)) {
                cityName = "南京";
                cityEntity.setCityCode("320100");
            } else {
                try {
                    DBCityInfo info = mRealm.where(DBCityInfo.class).equalTo("name", cityName).findFirst();
                    if (info == null) {
                        cityEntity.setCityCode("320100");
                        cityName = "南京";
                    } else {
                        cityEntity.setCityCode(info.getId());
                    }
                } catch (Exception e) {
                    cityEntity.setCityCode("320100");
                    cityName = "南京";
                }
            }
            cityEntity.setCityName(cityName);
            Events.post(cityEntity);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending write from calling back into this screen once it is
        // destroyed.
        if (mTransaction != null && !mTransaction.isCancelled())
            mTransaction.cancel();

        if (mResults != null) {
            // Listeners are removed so no late query result updates views after the screen is
            // destroyed.
            mResults.removeAllChangeListeners();
        }
        if (mConfigService != null) {
            mConfigService.cancel();
            mConfigService = null;
        }
        // The Realm is closed last, so the cancel and listener removal above run while it is still
        // open.
        if (mRealm != null) mRealm.close();
        super.onDestroy();
    }
}
