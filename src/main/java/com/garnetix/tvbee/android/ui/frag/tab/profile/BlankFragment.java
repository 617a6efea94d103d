/*
 * Shows one of three paged record lists (gift records received or sent, or charge records) in a
 * pull-to-refresh RecyclerView, with typeBean fixing which kind. The automatic refresh in
 * initViews or a pull down asks the matching get*Bean method for the first page, and a pull up
 * asks for the next page; each posts the login token and a page number with OkHttp. The background
 * callback parses the response's data array into the shared list field and sends handler a what
 * code. On handler's thread, that list then replaces the rows (1), is appended to them (2), or a
 * network error is shown (3). setTypeBean must run before initViews, because the adapter choice
 * and the later casts both depend on typeBean staying the same.
 */
package com.garnetix.tvbee.android.ui.frag.tab.profile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnetix.tvbee.R;
import com.garnetix.tvbee.android.ui.act.domain.LocalDataManager;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.HotAreaBean;
import com.garnetix.tvbee.android.ui.act.livedata.livebean.repository.SourceFactory;
import com.garnetix.tvbee.android.ui.act.liveroom.BaseFragment;
import com.garnetix.tvbee.android.util.PageRecorder;
import com.garnetix.tvbee.android.util.ptr.BasePtr;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlankFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private PtrFrameLayout ptrFrameLayout;
    /**
     * Holds the page parsed by the latest network callback. A background thread assigns it and
     * handler reads it, and each response assigns a new list object instead of changing the list
     * the adapter already holds.
     */
    private List<HotAreaBean> list;
    /**
     * Declared as the base type but always one of the three inner adapters chosen by typeBean in
     * initRecycler; handler casts it back to that same class, so the two choices must agree.
     */
    private RecyclerView.Adapter placeRecycleAdapter;
    /**
     * Supplies the page value sent in the form: its first page on refresh and its next page on
     * load-more.
     */
    private PageRecorder pageRecorder;
    private Gson gson;
    /**
     * Here these only serve as switch keys: MONY_PUSH picks PlaceRecycleAdapterPush and
     * getPushBean, GET_GIFT_BEAN picks PlaceRecycleAdapterGet and getGetBean, SEND_GIFT_BEAN picks
     * PlaceRecycleAdapterSend and getSendBean.
     */
    public final static int MONY_PUSH = 2033;
    public final static int GET_GIFT_BEAN = 2032;
    public final static int SEND_GIFT_BEAN = 2031;
    /**
     * Defaults to 0, which matches no case; then no adapter is created and neither pull direction
     * sends a request.
     */
    private int typeBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blank;
    }

    @Override
    protected void initViews(View view) {
        gson = new Gson();
        list = new ArrayList<>();
        pageRecorder = new PageRecorder();
        ptrFrameLayout = $(view, R.id.hot_anchor_ptr);
        // Stops horizontal drags from being taken as a pull, so a sideways swipe does not start a
        // refresh.
        ptrFrameLayout.disableWhenHorizontalMove(true);
        BasePtr.setPagedPtrStyle(ptrFrameLayout);
        mRecyclerView = $(view, R.id.index_hot_area);
        // Runs after list is created because each adapter starts out sharing that empty list until
        // the first refresh hands it a new one.
        initRecycler();
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes mRecyclerView instead of the supplied content view, so whether the list
                // is at its top is judged from the RecyclerView's own scroll position.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, mRecyclerView, footer);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more asks for the next page with isLodamore true, so the callback sends
                // what 2 and the page is appended.
                switch (typeBean) {
                    case MONY_PUSH:
                        getPushBean(String.valueOf(pageRecorder.getNextPage()), true);
                        break;
                    case GET_GIFT_BEAN:
                        getGetBean(String.valueOf(pageRecorder.getNextPage()), true);//获取记录
                        break;
                    case SEND_GIFT_BEAN:
                        getSendBean(String.valueOf(pageRecorder.getNextPage()), true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh asks for the first page with isLodamore false, so the callback sends
                // what 1 and the rows are replaced.
                switch (typeBean) {
                    case MONY_PUSH:
                        getPushBean(String.valueOf(pageRecorder.getFirstPage()), false);
                        break;
                    case GET_GIFT_BEAN:
                        getGetBean(String.valueOf(pageRecorder.getFirstPage()), false);
                        break;
                    case SEND_GIFT_BEAN:
                        getSendBean(String.valueOf(pageRecorder.getFirstPage()), false);
                        break;
                    default:
                        break;
                }
            }
        });
        // Starts a refresh right away, which runs onRefreshBegin and loads the first page without
        // the user pulling.
        ptrFrameLayout.autoRefresh();
    }

    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter class picked here must be the one handler later casts to for the same
        // typeBean.
        switch (typeBean) {
            case MONY_PUSH:
                placeRecycleAdapter = new PlaceRecycleAdapterPush(getActivity(), list);
                break;
            case GET_GIFT_BEAN:
                placeRecycleAdapter = new PlaceRecycleAdapterGet(getActivity(), list);
                break;
            case SEND_GIFT_BEAN:
                placeRecycleAdapter = new PlaceRecycleAdapterSend(getActivity(), list);
                break;
            default:
                break;
        }

        // With an unmatched typeBean this sets a null adapter and nothing is shown.
        mRecyclerView.setAdapter(placeRecycleAdapter);
    }

    /**
     * Left empty; request failures reach the user through handler's what code 3 instead.
     */
    @Override
    public void showError(String msg) {

    }

    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that constructs the fragment; the OkHttp callbacks post to it rather than touching views
     * themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 follows a refresh and the adapter takes the newly parsed list as its whole
            // data; for example, with 10 rows shown and a refresh returning 8, the list then shows
            // those 8.
            if (msg.what == 1) {
                switch (typeBean) {
                    case MONY_PUSH:
                        ((PlaceRecycleAdapterPush) placeRecycleAdapter).setDataList(list);
                        // refreshComplete is the single call used here to end both a pull-down
                        // refresh and a pull-up load.
                        ptrFrameLayout.refreshComplete();
                        break;
                    case GET_GIFT_BEAN:
                        ((PlaceRecycleAdapterGet) placeRecycleAdapter).setDataList(list);
                        ptrFrameLayout.refreshComplete();
                        break;
                    case SEND_GIFT_BEAN:
                        ((PlaceRecycleAdapterSend) placeRecycleAdapter).setDataList(list);
                        ptrFrameLayout.refreshComplete();
                        break;
                    default:
                        break;
                }

            } else if (msg.what == 2) {
                // What 2 follows a load-more and the new page is added after the rows the adapter
                // holds; 10 rows plus a 10-item page gives 20.
                switch (typeBean) {
                    case MONY_PUSH:
                        ((PlaceRecycleAdapterPush) placeRecycleAdapter).appendData(list);
                        ptrFrameLayout.refreshComplete();
                        break;
                    case GET_GIFT_BEAN:
                        ((PlaceRecycleAdapterGet) placeRecycleAdapter).appendData(list);
                        ptrFrameLayout.refreshComplete();
                        break;
                    case SEND_GIFT_BEAN:
                        ((PlaceRecycleAdapterSend) placeRecycleAdapter).appendData(list);
                        ptrFrameLayout.refreshComplete();
                        break;
                    default:
                        break;
                }

            } else if (msg.what == 3) {
                // What 3 comes only from onFailure; list and the adapter keep their previous rows.
                ptrFrameLayout.refreshComplete();
                showNetworkException();
            }
        }
    };

    /**
     * Rows for GET_GIFT_BEAN: the gift name in the title, the time below it, the nickname after a
     * fixed label, and an icon loaded from the bean's path.
     */
    public class PlaceRecycleAdapterGet extends RecyclerView.Adapter<PlaceRecycleAdapterGet.Holder> {
        private LayoutInflater mInflater;//LayoutInflater的获取方式是： LayoutInflater.from(Context context)
        private Context context;
        private List<HotAreaBean> list;
        /**
         * Keeps only the holder made by the latest onCreateViewHolder call.
         */
        public Holder viewHolder;

        public PlaceRecycleAdapterGet(Context context, List<HotAreaBean> placelist) {
            this.context = context;
            this.list = placelist;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Adds into the adapter's own list object, which after a refresh is the list passed to
         * setDataList, so the fragment's later reassignment of its field leaves these rows intact.
         * All rows are rebound rather than just the inserted range.
         */
        public final void appendData(List<HotAreaBean> appends) {
            list.addAll(appends);
            notifyDataSetChanged();
        }


        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int type) {
            View view = mInflater.inflate(R.layout.index_popu_recy_item, parent, false);
            viewHolder = new Holder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.mTitile.setText(list.get(position).getGiftname());
            holder.mNumber.setText(list.get(position).getTime());
            holder.senTitile.setText("赠送人：" + list.get(position).getNickname());
            // SourceFactory turns the bean's icon path into a Uri before the image view loads it.
            holder.mImg.setImageURI(SourceFactory.wrapPathToUri(list.get(position).getIcon()));
        }

        @Override
        public int getItemCount() {
            // Returns 0 if setDataList was given null.
            return list == null ? 0 : list.size();
        }

        /**
         * Swaps the reference rather than copying the contents, so the adapter now shares the list
         * object the fragment field held when handler ran.
         */
        public void setDataList(List<HotAreaBean> placelist) {
            this.list = placelist;
            notifyDataSetChanged();
        }

        public class Holder extends RecyclerView.ViewHolder {
            private TextView mTitile;
            private TextView mNumber;
            private ImageView mImg;
            private TextView senTitile;


            public Holder(View itemView) {
                super(itemView);
                mTitile = itemView.findViewById(R.id.index_recy_title);
                mNumber = itemView.findViewById(R.id.index_recy_number);
                mImg = itemView.findViewById(R.id.index_recy_img);
                senTitile = itemView.findViewById(R.id.index_recy_send);

            }
        }

    }

    /**
     * Requests one page of GET_GIFT_BEAN records and returns at once. number is the page as a
     * string, and isLodamore decides whether handler appends (2) or replaces (1) once the enqueued
     * callback finishes.
     */
    public void getGetBean(String number, boolean isLodamore) {
        OkHttpClient mOkHttpClient;
        // A new client is built for every request.
        mOkHttpClient = new OkHttpClient();
        // The token comes from the stored login info and is sent as a form field alongside the
        // page number.
        RequestBody formBodyanchor = new FormBody.Builder()
                .add("token", LocalDataManager.getInstance().getLoginInfo().getToken())
                .add("page", number)
                .build();
        Request requestanchor = new Request.Builder()
                .url("https://api.example/OpenAPI/v1/User/recvGiftDetail")
                .post(formBodyanchor)
                .build();
        Call call = mOkHttpClient.newCall(requestanchor);
        // enqueue runs the call asynchronously and both callbacks run off the main thread, so they
        // only set list and post a what code to handler.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls onFailure only when no response arrived; a response with any HTTP
                // status goes to onResponse.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as a string. The HTTP status is not checked, so any body is
                // parsed, and one that is not JSON with a data array ends up as an empty list.
                String s = response.body().string();
                Log.i("mrl", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getJSONArray throws JSONException when data is missing or is not an array,
                    // which leads to the empty-list branch below.
                    JSONArray data = jsonObject.getJSONArray("data");
                    list = gson.fromJson(data.toString(), new TypeToken<List<HotAreaBean>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // With an empty list, a refresh clears the rows and a load-more adds none.
                    list = new ArrayList<>();
                }
                if (isLodamore) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Same flow as getGetBean, for SEND_GIFT_BEAN on the sendGiftDetail endpoint; the parsed page
     * replaces or extends the rows of PlaceRecycleAdapterSend.
     */
    public void getSendBean(String number, boolean isLodamore) {
        OkHttpClient mOkHttpClient;
        mOkHttpClient = new OkHttpClient();
        RequestBody formBodyanchor = new FormBody.Builder()
                .add("token", LocalDataManager.getInstance().getLoginInfo().getToken())
                .add("page", number)
                .build();
        Request requestanchor = new Request.Builder()
                .url("https://api.example/OpenAPI/v1/User/sendGiftDetail")
                .post(formBodyanchor)
                .build();
        Call call = mOkHttpClient.newCall(requestanchor);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Log.i("mrl", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray data = jsonObject.getJSONArray("data");
                    list = gson.fromJson(data.toString(), new TypeToken<List<HotAreaBean>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                    list = new ArrayList<>();
                }
                if (isLodamore) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Same flow again, for MONY_PUSH on the chargedetail endpoint; it parses the same HotAreaBean
     * type, and PlaceRecycleAdapterPush reads its coin, rmb and time fields.
     */
    public void getPushBean(String number, boolean isLodamore) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        RequestBody formBodyanchor = new FormBody.Builder()
                .add("token", LocalDataManager.getInstance().getLoginInfo().getToken())
                .add("page", number)
                .build();
        Request requestanchor = new Request.Builder()
                .url("https://api.example/OpenAPI/v1/User/chargedetail")
                .post(formBodyanchor)
                .build();
        Call call = mOkHttpClient.newCall(requestanchor);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Log.i("mrl", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray data = jsonObject.getJSONArray("data");
                    list = gson.fromJson(data.toString(), new TypeToken<List<HotAreaBean>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                    list = new ArrayList<>();
                }
                if (isLodamore) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });

    }

    /**
     * Rows for SEND_GIFT_BEAN; it matches PlaceRecycleAdapterGet in layout, data handling and list
     * sharing.
     */
    public class PlaceRecycleAdapterSend extends RecyclerView.Adapter<PlaceRecycleAdapterSend.Holder> {
        private LayoutInflater mInflater;//LayoutInflater的获取方式是： LayoutInflater.from(Context context)
        private Context context;
        private List<HotAreaBean> list;
        public Holder viewHolder;

        public PlaceRecycleAdapterSend(Context context, List<HotAreaBean> placelist) {
            this.context = context;
            this.list = placelist;
            mInflater = LayoutInflater.from(context);
        }

        public final void appendData(List<HotAreaBean> appends) {
            list.addAll(appends);
            notifyDataSetChanged();
        }


        @Override
        public PlaceRecycleAdapterSend.Holder onCreateViewHolder(ViewGroup parent, int type) {
            View view = mInflater.inflate(R.layout.index_popu_recy_item, parent, false);
            viewHolder = new Holder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(PlaceRecycleAdapterSend.Holder holder, int position) {
            holder.mTitile.setText(list.get(position).getGiftname());
            holder.mNumber.setText(list.get(position).getTime());
            // Only this label differs from the binding in PlaceRecycleAdapterGet.
            holder.senTitile.setText("获赠人：" + list.get(position).getNickname());
            holder.mImg.setImageURI(SourceFactory.wrapPathToUri(list.get(position).getIcon()));
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public void setDataList(List<HotAreaBean> placelist) {
            this.list = placelist;
            notifyDataSetChanged();
        }

        public class Holder extends RecyclerView.ViewHolder {
            private TextView mTitile;
            private TextView mNumber;
            private ImageView mImg;
            private TextView senTitile;


            public Holder(View itemView) {
                super(itemView);
                mTitile = itemView.findViewById(R.id.index_recy_title);
                mNumber = itemView.findViewById(R.id.index_recy_number);
                mImg = itemView.findViewById(R.id.index_recy_img);
                senTitile = itemView.findViewById(R.id.index_recy_send);

            }
        }

    }

    /**
     * Rows for MONY_PUSH; it uses the same item layout as the gift adapters but fills the text
     * views with amounts instead of gift data.
     */
    public class PlaceRecycleAdapterPush extends RecyclerView.Adapter<PlaceRecycleAdapterPush.Holder> {
        private LayoutInflater mInflater;//LayoutInflater的获取方式是： LayoutInflater.from(Context context)
        private Context context;
        private List<HotAreaBean> list;
        public Holder viewHolder;

        public PlaceRecycleAdapterPush(Context context, List<HotAreaBean> placelist) {
            this.context = context;
            this.list = placelist;
            mInflater = LayoutInflater.from(context);
        }

        public final void appendData(List<HotAreaBean> appends) {
            list.addAll(appends);
            notifyDataSetChanged();
        }


        @Override
        public PlaceRecycleAdapterPush.Holder onCreateViewHolder(ViewGroup parent, int type) {
            View view = mInflater.inflate(R.layout.index_popu_recy_item, parent, false);
            viewHolder = new Holder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(PlaceRecycleAdapterPush.Holder holder, int position) {
            // The coin count with a unit suffix goes into the title view, and the rmb amount with
            // a currency suffix goes into the view the gift adapters use for the nickname.
            holder.mTitile.setText(list.get(position).getCoin() + "超票");
            holder.mNumber.setText(list.get(position).getTime());
            holder.senTitile.setText(list.get(position).getRmb() + "元");
            // Every row shows one fixed drawable, because these rows do not read an icon from the
            // bean.
            holder.mImg.setImageResource(R.drawable.ic_me_myaccount_reddiamond);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public void setDataList(List<HotAreaBean> placelist) {
            this.list = placelist;
            notifyDataSetChanged();
        }

        public class Holder extends RecyclerView.ViewHolder {
            private TextView mTitile;
            private TextView mNumber;
            private ImageView mImg;
            private TextView senTitile;


            public Holder(View itemView) {
                super(itemView);
                mTitile = itemView.findViewById(R.id.index_recy_title);
                mNumber = itemView.findViewById(R.id.index_recy_number);
                mImg = itemView.findViewById(R.id.index_recy_img);
                senTitile = itemView.findViewById(R.id.index_recy_send);

            }
        }

    }

    /**
     * Must be called before initViews, since it decides which adapter is created; changing it
     * afterwards makes handler's cast throw ClassCastException and sends requests for a different
     * kind.
     */
    public void setTypeBean(int type) {
        this.typeBean = type;
    }
}
