/*
 * Shows the user's coupons, fetched from the student Coupon/getList endpoint, and lets the user
 * redeem a code. onCreate binds the views, and initData builds the query map maps from the intent
 * extras and the user's phone before loading the list. initListener wires the back arrow, the
 * redeem dialog and the disableCoupon button, which returns RESULT_OK. A redeem request built from
 * mapsExchange reloads the list on success. Both requests go through mQueue, and the list callback
 * refills mLists and creates the adapter only once.
 */
package com.calnotix.pinban.teacher.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.CouponAdapter;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.interfaces.CustomActivityMethod;
import com.calnotix.pinban.teacher.interfaces.OnHttpRequestCallback;
import com.calnotix.pinban.teacher.model.BaseModel;
import com.calnotix.pinban.teacher.model.CouponListModel;
import com.calnotix.pinban.teacher.model.submodel.CouponListData;
import com.calnotix.pinban.teacher.net.NetConst;
import com.calnotix.pinban.teacher.utils.GsonRequest;
import com.calnotix.pinban.teacher.utils.ProgressDialogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Coupons的界面
 */

public class CouponsActivity extends BaseActivity implements CustomActivityMethod {
    /**
     * Query parameter keys for the list request; ROW is the page size sent as rows.
     */
    private static final String PAGE="page";
    private static final String ROWS="rows";
    private static final String TYPE="type";
    private static final String ORDER_PRICE="order_price";
    private static final int ROW=10;
    @InjectView(R.id.home_title)
    TextView homeTitle;
    @InjectView(R.id.exchange)
    TextView exchange;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.disable_coupon)
    TextView disableCoupon;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.no_list)
    TextView noList;

    private LinearLayoutManager mLinearLayoutManager;
    private List<CouponListData> mLists=new ArrayList<>();
    private String classroomId;
    private CouponAdapter mAdapter;
    /**
     * The value 1 means the screen was opened to pick a coupon. It shows disableCoupon and is
     * passed to the adapter. -1 holds only until initData reads the extra, which defaults to 0.
     */
    private int jumpFrom =-1;
    /**
     * Put into maps once in initData as 0; onSucceed adds one after each non-empty response.
     */
    private int page=0;
    /**
     * Query parameters for Coupon/getList, filled once in initData and sent unchanged by every
     * reload.
     */
    private Map<String,String> maps=new HashMap<>();
    /**
     * Query parameters for Coupon/exchange; both keys are overwritten on each redeem, so the map
     * keeps two entries.
     */
    private Map<String,String> mapsExchange=new HashMap<>();
    private String type;
    private String price;
    private String exchange_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        // Injection must run before initData, which uses recyclerView, toolbar and disableCoupon.
        ButterKnife.inject(this);
        initData();
        initListener();
    }

    @Override
    public void initUI() {

    }

    @Override
    public void initData() {
        mLinearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // classroom_id and price are optional extras, and each adds its parameters only when
        // non-empty.
        classroomId=getIntent().getStringExtra("classroom_id");
        jumpFrom=getIntent().getIntExtra("jump_from",0);
        price=getIntent().getStringExtra("price");
        if (jumpFrom==1){
            disableCoupon.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(price)){
            maps.put(ORDER_PRICE,price);
        }

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        if (!TextUtils.isEmpty(classroomId)){
            // With a classroom id the list is narrowed by coupon_status 1 and that classroom;
            // without one, neither key is sent.
            maps.put("coupon_status","1");
            maps.put("classroom_id",classroomId);
        }
        // getUserDetail() is dereferenced directly, so a logged-in user detail must exist before
        // this screen opens.
        maps.put("student_phone",MyApp.getInstance().getUserDetail().phone);
        // Example: with price "99" and no classroom, the query holds order_price=99,
        // student_phone, rows=10, type=2 and page=0.
        maps.put(ROWS,ROW+"");
        maps.put(TYPE,"2");
        maps.put(PAGE,page+"");
        getCouponsList();
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog layout is inflated anew on each tap, so the code field starts empty
                // every time.
                final View inflate=getLayoutInflater().inflate(R.layout.view_exchange_coupon,null);
                final EditText coupon_code= (EditText) inflate.findViewById(R.id.coupon_code);
                TextView view_cancel= (TextView) inflate.findViewById(R.id.view_cancel);
                TextView view_sure= (TextView) inflate.findViewById(R.id.view_sure);
                MaterialDialog.Builder builder=new MaterialDialog.Builder(CouponsActivity.this);
                builder.customView(inflate,false);
                final MaterialDialog dialog=builder.show();
                view_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                view_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Blank or whitespace-only input keeps the dialog open and shows a toast.
                        // Otherwise the trimmed code is stored in exchange_code before
                        // exchangeCoupon reads it.
                        if (!TextUtils.isEmpty(coupon_code.getText().toString().trim())){
                            exchange_code=coupon_code.getText().toString().trim();
                            exchangeCoupon();
                            dialog.dismiss();
                        }else {
                            ToastUtils.showTextToast("兑换码不能为空");
                        }
                    }
                });
            }
        });
        disableCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns RESULT_OK with no data, unlike the back arrow, which finishes without
                // setting a result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void bindData() {
    }

    /**
     *获取拼课券列表
     */
    private void getCouponsList(){
        // Appends maps as a query string to the URL and sends a GET. onStart shows no progress
        // dialog, yet both callbacks dismiss one; this closes the dialog opened by exchangeCoupon
        // when this call runs as its reload.
        GsonRequest<CouponListModel> gsonRequest=new GsonRequest<>(this,
                NetConst.BASE_URL_STUDENT + "Coupon/getList?"+ StringUtils.getStringByMap(maps), CouponListModel.class, new OnHttpRequestCallback<CouponListModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(CouponListModel result) {
                ProgressDialogUtils.dismissDialog();
                // The list is replaced, not appended, so each response shows only its own rows. An
                // empty result reveals noList.
                mLists.clear();
                mLists.addAll(result.data);
                if (mLists.size()==0){
                    noList.setVisibility(View.VISIBLE);
                }else {
                    noList.setVisibility(View.GONE);
                }
                if (result.data.size()>0){
                    page=page+1;
                }
                if (mLists.size()>0&&jumpFrom==1){
                    disableCoupon.setVisibility(View.VISIBLE);
                }
                // The adapter is created on the first success with mLists. Later responses refill
                // that list in place and only call notifyDataSetChanged.
                if (mAdapter==null) {
                    mAdapter=new CouponAdapter(CouponsActivity.this,mLists,jumpFrom);
                    recyclerView.setAdapter(mAdapter);
                }else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String error) {
                ProgressDialogUtils.dismissDialog();
                if (!TextUtils.isEmpty(error)){
                    ToastUtils.showTextToast(error);
                }
            }
        });
        // Queues the request and starts the queue; the response arrives in the callbacks above.
        mQueue.add(gsonRequest.sendGet());
        mQueue.start();
    }

    /**
     * 兑换拼课券
     */
    private void exchangeCoupon(){
        // exchange_code must already be set by the dialog, and the phone is read again on every
        // redeem.
        mapsExchange.put("exchange_code",exchange_code);
        mapsExchange.put("student_phone",MyApp.getInstance().getUserDetail().phone);
        GsonRequest<BaseModel> gsonRequest=new GsonRequest<>(this,
                NetConst.BASE_URL_STUDENT + "Coupon/exchange?"+ StringUtils.getStringByMap(mapsExchange), BaseModel.class, new OnHttpRequestCallback<BaseModel>() {
            @Override
            public void onStart() {
                // This progress dialog stays up through onSucceed and is dismissed by the reload's
                // callbacks.
                ProgressDialogUtils.showEmptyDialog(CouponsActivity.this);
            }

            @Override
            public void onSucceed(BaseModel result) {
                // A successful redeem shows no message of its own; it only reloads the list with
                // the unchanged maps.
                getCouponsList();
            }

            @Override
            public void onFail(String error) {
                ProgressDialogUtils.dismissDialog();
                if (!TextUtils.isEmpty(error)){
                    ToastUtils.showTextToast(error);
                }
            }
        });
        mQueue.add(gsonRequest.sendGet());
        mQueue.start();
    }
}
