/*
 * Shows a single-choice list whose title, rows and returned extras all depend on the integer held
 * in the "commoncode" string extra. onIcCreate binds the views, then initData parses that key,
 * copies the matching serializable list from the intent into mlistData as one map per row, and
 * hands the list to CommonAdapter. CommonAdapter reparses the key to choose which map entry each
 * row displays. The item click listener reparses it once more, copies the tapped row's entries
 * into a result intent and closes the screen. The map keys written in initData, shown in getView
 * and read in onItemClick must match for each case, or a row shows or returns nothing and the
 * toString call throws.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls2;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040EmpDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 通用选择页面
 */

public class AS0071Common extends SchBaseActivity implements AS004xConst {
    // 标题
    private TextView mtvTitle;
    /**
     * Only key 17 gives this view a label, makes it visible and routes its taps to onClick; for
     * every other key it stays as the layout defines it.
     */
    private TextView tvSubmit;
    // 返回、菜单按钮
    private ImageButton mibBackOrMenu;
    // 新增、编辑按钮
    private ImageButton mibAddOrEdit;
    // 列表
    private ListView mlistView;
    // 数据源
    private List<Map<String, Object>> mlistData;
    // adapter对象
    private CommonAdapter mAdapter;
    /**
     * initData parses this from "commoncode"; getView and onItemClick each parse it again from the
     * activity's intent and overwrite it before switching on it.
     */
    private int mComkey;

    @Override
    public void onIcCreate( Bundle savedInstanceState ) {
        // The layout must be set before initView looks up views. initView must run before
        // initData, which writes the title, may change tvSubmit and attaches the adapter to
        // mlistView. setOnClickListener needs mibBackOrMenu and mlistView already bound.
        setContentView( R.layout.activity_as0071_common );
        // 视图层
        initView( savedInstanceState );
        // 业务层
        initData( savedInstanceState );
        setOnClickListener();

    }

    @Override
    public void initData( Bundle savedInstanceState ) {
        // A fresh list on each call; the adapter created below keeps this same reference, so list
        // positions and adapter positions match.
        mlistData = new ArrayList<Map<String, Object>>();
        // Integer.parseInt throws NumberFormatException if the extra is missing or not numeric;
        // for example "6" gives 6 and selects the recruitment-method case.
        mComkey = Integer.parseInt( getIntent().getStringExtra( "commoncode" ) );
        // Each case reads its own extra and turns every entity into a map with a display-name
        // entry and a code entry (key 17 adds a third). A key not listed here adds no rows, so the
        // screen shows an empty list. If the named extra is absent, the for-each over null throws
        // NullPointerException.
        switch ( mComkey ) {
        case 6:
            mtvTitle.setText( "招聘方式" );
            // The cast is unchecked; an element of another type fails with ClassCastException when
            // the loop assigns it to MSchCode.
            List<MSchCode> listRecruitWay = (List<MSchCode>) (getIntent().getSerializableExtra( "recruitList" ));
            for ( MSchCode mRecruitWay : listRecruitWay ) {
                Map<String, Object> map = new HashMap<>();
                map.put( "recruitWayCtg", mRecruitWay.subNm );
                map.put( "subCd", mRecruitWay.subCd );
                mlistData.add( map );
            }
            break;
        case 7:
            mtvTitle.setText( "职能大分类" );
            // Keys 7 and 8 read the entity-specific fields wtCls1Nm/wtCls1Id and wtCls2Nm/wtCls2Id
            // instead of subNm and subCd.
            List<MWorkTradeCls1> listTradeCls1Id = (List<MWorkTradeCls1>) (getIntent().getSerializableExtra( "tradeList" ));
            for ( MWorkTradeCls1 mWorkTradeCls1 : listTradeCls1Id ) {
                Map<String, Object> map = new HashMap<>();
                map.put( "tradeCls1Nm", mWorkTradeCls1.wtCls1Nm );
                map.put( "tradeCls1Id", mWorkTradeCls1.wtCls1Id );
                mlistData.add( map );
            }

            break;
        case 8:
            mtvTitle.setText( "职能中分类" );
            // The extra name here matches the map key used for the display name.
            List<MWorkTradeCls2> listTradeCls2Id = (List<MWorkTradeCls2>) (getIntent().getSerializableExtra( "tradeCls2Nm" ));
            for ( MWorkTradeCls2 mWorkTradeCls2 : listTradeCls2Id ) {
                Map<String, Object> map = new HashMap<>();
                map.put( "tradeCls2Nm", mWorkTradeCls2.wtCls2Nm );
                map.put( "tradeCls2Id", mWorkTradeCls2.wtCls2Id );
                mlistData.add( map );
            }

            break;
        case 11:
            mtvTitle.setText( "变更类型" );
            List<MCode> listChgCtg = (List<MCode>) (getIntent().getSerializableExtra( "chgCtg" ));
            for ( MCode mChgCtg : listChgCtg ) {
                Map<String, Object> map = new HashMap<>();
                map.put( "chgCtg", mChgCtg.subNm );
                map.put( "chgCtgId", mChgCtg.subCd );
                mlistData.add( map );
            }

            break;
        case 34:
            mtvTitle.setText( "实习单位归类" );
            List<MCode> listCmpCtg = (List<MCode>) (getIntent().getSerializableExtra( "cmpCtglist" ));
            for ( MCode mCmpCtg : listCmpCtg ) {
                Map<String, Object> map = new HashMap<>();
                // Key 34 stores its entries under the upper-case names CMP and CMP_CTG, which
                // getView and onItemClick read back unchanged.
                map.put( "CMP", mCmpCtg.subNm );
                map.put( "CMP_CTG", mCmpCtg.subCd );
                mlistData.add( map );
            }

            break;
        case 31:
            mtvTitle.setText( "就业情况" );
            List<MSchCode> listEmploySituation = (List<MSchCode>) (getIntent().getSerializableExtra( "employSituationList" ));
            for ( MSchCode mEmployCtg : listEmploySituation ) {
                Map<String, Object> map = new HashMap<>();
                map.put( "subNm", mEmployCtg.subNm );
                map.put( "subCd", mEmployCtg.subCd );
                mlistData.add( map );
            }
            break;
        case 32:
            mtvTitle.setText( "实习月薪" );
            List<MSchCode> listSalaryCtg = (List<MSchCode>) (getIntent().getSerializableExtra( "mCodeSalaryList" ));
            for ( MSchCode mSalaryCtg : listSalaryCtg ) {
                Map<String, Object> map = new HashMap<>();
                // Key 32 puts the code under HOPE_SALARY and the name under HOPE_SALARY_CTG, the
                // reverse of key 26 below. getView shows HOPE_SALARY_CTG for 32 and HOPE_SALARY
                // for 26, so both cases display subNm.
                map.put( "HOPE_SALARY", mSalaryCtg.subCd );
                map.put( "HOPE_SALARY_CTG", mSalaryCtg.subNm );
                mlistData.add( map );
            }
            break;
        case 16:
            mtvTitle.setText( "辞职原因" );
            List<MSchCode> listQuitCtg = (List<MSchCode>) (getIntent().getSerializableExtra( "quitCtg" ));
            for ( MSchCode mQuitCtg : listQuitCtg ) {
                Map<String, Object> map = new HashMap<>();
                map.put( "quitCtg", mQuitCtg.subNm );
                map.put( "quitCtgId", mQuitCtg.subCd );
                mlistData.add( map );
            }
            break;
        case 18:
            mtvTitle.setText( "请假类型" );
            List<MCode> listLeaveType = (List<MCode>) (getIntent().getSerializableExtra( "leaveType" ));
            for ( MCode mLeaveType : listLeaveType ) {
                Map<String, Object> map = new HashMap<>();
                map.put( "leaveType", mLeaveType.subNm );
                map.put( "leaveTypeId", mLeaveType.subCd );
                mlistData.add( map );
            }
            break;
        case 17:
            mtvTitle.setText( "校外指导教师" );
            // Key 17 is the only case that enables tvSubmit; its taps reach the tvSubmit branch of
            // onClick.
            tvSubmit.setText("添加教师");
            tvSubmit.setVisibility(View.VISIBLE);
            tvSubmit.setOnClickListener(this);
            // Each teacher row holds three entries, and onItemClick returns all three, including
            // mobileNo.
            List<Ws0040EmpDto> list = (List<Ws0040EmpDto>) getIntent().getSerializableExtra("empList");
            for (Ws0040EmpDto dto : list) {
                Map<String , Object> map = new HashMap<>();
                map.put("empNm", dto.empNm);
                map.put("empId", dto.empId);
                map.put("mobileNo", dto.mobileNo);
                mlistData.add(map);
            }
            break;
        case 20:
            // Keys 20, 21 and 22 take their title from the caller's "titleString" extra instead of
            // a fixed text.
            mtvTitle.setText( getIntent().getStringExtra( "titleString" ));
            // Keys 7 and 19 to 27 all read the "tradeList" extra but expect different element
            // types: key 7 expects MWorkTradeCls1, the others MCode.
            List<MCode> listWorkTrade = (List<MCode>) getIntent().getSerializableExtra("tradeList");
            for ( MCode mWorkTrade : listWorkTrade ) {
                Map<String, Object> map = new HashMap<>();
                map.put("mst_degree" , mWorkTrade.subNm);
                map.put("mst_degree_ctg" , mWorkTrade.subCd);
                mlistData.add( map );
            }
            break;
        case 21:
            mtvTitle.setText( getIntent().getStringExtra( "titleString" ) );
            List<MCode> listRWAbility = (List<MCode>) getIntent().getSerializableExtra("tradeList");
            for( MCode mRWAbility : listRWAbility ) {
                Map<String, Object> map = new HashMap<>();
                map.put("rwAbility" , mRWAbility.subNm);
                map.put("rwAbilityCtg" , mRWAbility.subCd);
                mlistData.add( map );
            }
            break;
        case 22:
            mtvTitle.setText( getIntent().getStringExtra( "titleString" ) );
            List<MCode> listLSAbility = (List<MCode>) getIntent().getSerializableExtra("tradeList");
            for ( MCode mLSAbility : listLSAbility ) {
                Map<String, Object> map = new HashMap<>();
                map.put("lsAbility" , mLSAbility.subNm);
                map.put("lsAbilityCtg" , mLSAbility.subCd);
                mlistData.add( map );
            }
            break;
        case 19:
            mtvTitle.setText( "语言能力" );
            List<MCode> listTabLang = (List<MCode>) getIntent().getSerializableExtra( "tradeList" );
            for ( MCode langAbility : listTabLang ) {
                Map<String, Object> map = new HashMap<>();
                map.put( "language" , langAbility.subNm );
                map.put( "language_id" , langAbility.subCd );
                mlistData.add( map );
            }
            break;
        case 23:
            mtvTitle.setText( "求职状态" );
            List<MCode> listJobStatus = (List<MCode>) getIntent().getSerializableExtra( "tradeList" );
            for ( MCode tabJobStatus : listJobStatus ) {
                Map<String, Object> map = new HashMap<>();
                map.put( "QZZT" , tabJobStatus.subNm );
                map.put( "QZZT_CTG" , tabJobStatus.subCd );
                mlistData.add( map );
            }
            break;
        case 24:
            mtvTitle.setText( "工作性质" );
            List<MCode> listJobNature = (List<MCode>) getIntent().getSerializableExtra( "tradeList" );
            for ( MCode mTabJobNature : listJobNature ) {
                Map<String, Object> map = new HashMap<>();
                map.put( "GZXZ" , mTabJobNature.subNm );
                map.put( "GZXZ_CTG" , mTabJobNature.subCd );
                mlistData.add( map );
            }
            break;
        case 25:
            mtvTitle.setText( "到岗时间" );
            List<MCode> listArriveTime = (List<MCode>) getIntent().getSerializableExtra( "tradeList" );
            for ( MCode arriveTime :listArriveTime ) {
                Map<String, Object> map = new HashMap<>();
                map.put( "DGSJ" , arriveTime.subNm );
                map.put( "DGSJ_CTG" , arriveTime.subCd );
                mlistData.add( map );
            }
            break;
        case 26:
            mtvTitle.setText( "期望月薪" );
            List<MCode> listMonthlySalary = (List<MCode>) getIntent().getSerializableExtra( "tradeList" );
            for ( MCode monthSalary : listMonthlySalary ) {
                Map<String , Object> map = new HashMap<>();
                map.put("HOPE_SALARY" , monthSalary.subNm );
                map.put("HOPE_SALARY_CTG" , monthSalary.subCd );
                mlistData.add(map);
            }
            break;
        case 27:
            mtvTitle.setText( "学历" );
            List<MCode> listDegrees = (List<MCode>) getIntent().getSerializableExtra( "tradeList" );
            for ( MCode degrees:listDegrees ) {
                Map<String , Object> map = new HashMap<>();
                map.put( "DEGREES" , degrees.subNm );
                map.put( "DEGREES_CTG" , degrees.subCd );
                mlistData.add(map);
            }
            break;
        }
        // The adapter is built only after the switch, sharing mlistData, so onItemClick's position
        // indexes the same row the user tapped.
        mAdapter = new CommonAdapter( this, mlistData );
        mlistView.setAdapter( mAdapter );
    }

    @Override
    public void initView( Bundle savedInstanceState ) {
        mtvTitle = (TextView) findViewById( R.id.tvTitle );
        // The title text is forced to black.
        mtvTitle.setTextColor( Color.BLACK );
        mibBackOrMenu = (ImageButton) findViewById( R.id.ibBackOrMenu );
        // 显示返回按钮
        mibBackOrMenu.setVisibility( View.VISIBLE );
        mibAddOrEdit = (ImageButton) findViewById( R.id.ibAddOrEdit );
        // 隐藏添加
        mibAddOrEdit.setVisibility( View.GONE );
        // Only looked up here; initData decides whether it is shown.
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mlistView = (ListView) findViewById( R.id.listView );
    }

    @Override
    public void setOnClickListener() {
        // The back button's taps go to onClick; tvSubmit gets its listener in initData, and only
        // for key 17.
        mibBackOrMenu.setOnClickListener( this );
        mlistView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                // The key is parsed again from the intent on every tap, not taken from the field
                // set in initData.
                mComkey = Integer.parseInt( getActivity().getIntent().getStringExtra( "commoncode" ) );
                // 返回给调用方的结果码
                int mCommonKey = mComkey;
                // An intent with no target that only carries the chosen row's extras back to the
                // caller through setResult.
                Intent intent = new Intent();
                // Each case copies the tapped row's entries under the same names initData used.
                // The result code is usually the key itself, but key 32 sends 26 and key 18 sends
                // -1.
                switch ( mComkey ) {
                // 招聘方式
                case 6:
                    intent.putExtra( "recruitWayCtg", mlistData.get( position ).get( "recruitWayCtg" ).toString() );
                    intent.putExtra( "subCd", mlistData.get( position ).get( "subCd" ).toString() );
                    mCommonKey = 6;
                    break;
                case 7:
                    intent.putExtra( "tradeCls1Nm", mlistData.get( position ).get( "tradeCls1Nm" ).toString() );
                    intent.putExtra( "tradeCls1Id", mlistData.get( position ).get( "tradeCls1Id" ).toString() );
                    mCommonKey = 7;
                    break;

                case 8:
                    intent.putExtra( "tradeCls2Nm", mlistData.get( position ).get( "tradeCls2Nm" ).toString() );
                    intent.putExtra( "tradeCls2Id", mlistData.get( position ).get( "tradeCls2Id" ).toString() );
                    mCommonKey = 8;
                    break;

                case 11:
                    intent.putExtra( "chgCtg", mlistData.get( position ).get( "chgCtg" ).toString() );
                    intent.putExtra( "chgCtgId", mlistData.get( position ).get( "chgCtgId" ).toString() );
                    mCommonKey = 11;
                    break;

                case 34:
                    intent.putExtra( "CMP", mlistData.get( position ).get( "CMP" ).toString() );
                    intent.putExtra( "CMP_CTG", mlistData.get( position ).get( "CMP_CTG" ).toString() );
                    mCommonKey = 34;
                    break;

                case 31:
                    intent.putExtra( "subNm", mlistData.get( position ).get( "subNm" ).toString() );
                    intent.putExtra( "subCd", mlistData.get( position ).get( "subCd" ).toString() );
                    mCommonKey = 31;
                    break;

                case 32:
                    intent.putExtra( "HOPE_SALARY", mlistData.get( position ).get( "HOPE_SALARY" ).toString() );
                    intent.putExtra( "HOPE_SALARY_CTG", mlistData.get( position ).get( "HOPE_SALARY_CTG" ).toString() );
                    // Key 32 returns result code 26, the same as key 26, with the same extra
                    // names; as built in initData, HOPE_SALARY here carries subCd, whereas under
                    // key 26 it carries subNm.
                    mCommonKey = 26;
                    break;
                case 16:
                    intent.putExtra( "quitCtg", mlistData.get( position ).get( "quitCtg" ).toString() );
                    intent.putExtra( "quitCtgId", mlistData.get( position ).get( "quitCtgId" ).toString() );
                    mCommonKey = 16;
                    break;
                case 18:
                    intent.putExtra( "leaveType", mlistData.get( position ).get( "leaveType" ).toString() );
                    intent.putExtra( "leaveTypeId", mlistData.get( position ).get( "leaveTypeId" ).toString() );
                    // Key 18 returns -1, which equals Activity.RESULT_OK, rather than its own key.
                    mCommonKey = -1;
                    break;
                case 17:
                    intent.putExtra("empNm", mlistData.get( position ).get( "empNm" ).toString());
                    intent.putExtra("empId", mlistData.get( position ).get( "empId" ).toString());
                    intent.putExtra("mobileNo", mlistData.get( position ).get( "mobileNo" ).toString());
                    mCommonKey = 17;
                    break;
                case 20:
                    intent.putExtra( "mst_degree" , mlistData.get( position ).get( "mst_degree" ).toString() );
                    intent.putExtra( "mst_degree_ctg" , mlistData.get( position ).get( "mst_degree_ctg" ).toString() );
                    mCommonKey = 20;
                    break;
                case 21:
                    intent.putExtra( "rwAbility" , mlistData.get( position ).get( "rwAbility" ).toString() );
                    intent.putExtra( "rwAbilityCtg" , mlistData.get( position ).get( "rwAbilityCtg" ).toString() );
                    mCommonKey = 21;
                    break;
                case 22:
                    intent.putExtra( "lsAbility" , mlistData.get( position ).get( "lsAbility" ).toString() );
                    intent.putExtra( "lsAbilityCtg" , mlistData.get( position ).get( "lsAbilityCtg" ).toString() );
                    mCommonKey = 22;
                    break;
                case 19:
                    intent.putExtra( "language" , mlistData.get( position ).get( "language" ).toString() );
                    intent.putExtra( "language_id" , mlistData.get( position ).get( "language_id" ).toString() );
                    mCommonKey = 19;
                    break;
                case 23:
                    intent.putExtra( "QZZT" , mlistData.get( position ).get( "QZZT" ).toString() );
                    intent.putExtra( "QZZT_CTG" , mlistData.get( position ).get( "QZZT_CTG" ).toString() );
                    mCommonKey = 23;
                    break;
                case 24:
                    intent.putExtra( "GZXZ" , mlistData.get( position ).get( "GZXZ" ).toString() );
                    intent.putExtra( "GZXZ_CTG" , mlistData.get( position ).get( "GZXZ_CTG" ).toString() );
                    mCommonKey = 24;
                    break;
                case 25:
                    intent.putExtra( "DGSJ" , mlistData.get( position ).get( "DGSJ" ).toString() );
                    intent.putExtra( "DGSJ_CTG" , mlistData.get( position ).get( "DGSJ_CTG" ).toString() );
                    mCommonKey = 25;
                    break;
                case 26:
                    intent.putExtra( "HOPE_SALARY" , mlistData.get( position ).get( "HOPE_SALARY" ).toString() );
                    intent.putExtra( "HOPE_SALARY_CTG" , mlistData.get( position ).get( "HOPE_SALARY_CTG" ).toString() );
                    mCommonKey = 26;
                    break;
                case 27:
                    intent.putExtra( "DEGREES" , mlistData.get( position ).get( "DEGREES" ).toString() );
                    intent.putExtra( "DEGREES_CTG" , mlistData.get( position ).get( "DEGREES_CTG" ).toString() );
                    mCommonKey = 27;
                    break;
                default:
                    // 0 equals Activity.RESULT_CANCELED; with an unlisted key initData adds no
                    // rows, so there is no row to tap.
                    mCommonKey = 0;
                    break;
                }
                // The result is set before finish so the caller receives it when this screen
                // closes.
                setResult( mCommonKey, intent );
                AS0071Common.this.finish();
            }
        } );

    }

    @Override
    public void onClick( View v ) {
        // Dispatches on the id of the tapped view; only the back button and tvSubmit are handled.
        switch( v.getId() ) {
            case R.id.ibBackOrMenu:
                // The back button behaves like the system back key and sets no result here.
                onBackPressed();
                break;
            case R.id.tvSubmit:
                Intent intent = new Intent(this , AS0072AddEmp.class);
                // Request code 10 is used for AS0072AddEmp, and finish() right after closes this
                // selection screen as the new one opens.
                startActivityForResult(intent , 10);
                finish();
                break;
        }
    }

    /**
     * List adapter that renders each row map as a single line of text, choosing the entry to show
     * by the "commoncode" key.
     */
    private class CommonAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;

        /**
         * Keeps the caller's list reference rather than a copy, so it sees the rows initData
         * added.
         */
        private CommonAdapter( Context contex, List<Map<String, Object>> listdata ) {
            this.context = contex;
            this.listData = listdata;
        }

        @Override
        public int getCount() {
            // Equals the number of rows initData built, which is 0 for an unlisted key.
            return listData.size();
        }

        @Override
        public Object getItem( int position ) {
            return listData.get( position );
        }

        @Override
        public long getItemId( int position ) {
            // The row id is simply its position; onItemClick uses the position, not this id.
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            ViewHolder holder;

            // A new row view is inflated only when none is offered for reuse, and its TextView is
            // cached in a ViewHolder stored as the tag. A recycled view gets the holder back from
            // its tag, which skips another findViewById.
            if ( null == convertView ) {
                // Inflated without a parent, so the row's own layout parameters are not applied
                // against the list.
                convertView = LayoutInflater.from( context ).inflate( R.layout.item_as0071_common, null );
                holder = new ViewHolder();
                holder.tvCommon = (TextView) convertView.findViewById( R.id.tvCommon );
                convertView.setTag( holder );
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The key is parsed again for every row drawn, and the shared field is overwritten
            // each time.
            mComkey = Integer.parseInt( getActivity().getIntent().getStringExtra( "commoncode" ) );
            // Picks the display-name entry for the current key; an unlisted key sets no text,
            // leaving whatever a recycled view last showed.
            switch ( mComkey ) {
            case 6:
                holder.tvCommon.setText( listData.get( position ).get( "recruitWayCtg" ).toString() );
                break;
            case 7:
                holder.tvCommon.setText( listData.get( position ).get( "tradeCls1Nm" ).toString() );
                break;
            case 8:
                holder.tvCommon.setText( listData.get( position ).get( "tradeCls2Nm" ).toString() );
                break;
            case 11:
                holder.tvCommon.setText( listData.get( position ).get( "chgCtg" ).toString() );
                break;
            case 34:
                holder.tvCommon.setText( listData.get( position ).get( "CMP" ).toString() );
                break;
            case 31:
                holder.tvCommon.setText( listData.get( position ).get( "subNm" ).toString() );
                break;
            case 32:
                // For key 32 this entry holds subNm, as stored in initData.
                holder.tvCommon.setText( listData.get( position ).get( "HOPE_SALARY_CTG" ).toString() );
                break;
            case 16:
                holder.tvCommon.setText( listData.get( position ).get( "quitCtg" ).toString() );
                break;
            case 17:
                holder.tvCommon.setText( listData.get( position ).get( "empNm" ).toString() );
                break;
            case 18:
                holder.tvCommon.setText(listData.get( position ).get( "leaveType" ).toString());
                break;
            case 20:
                holder.tvCommon.setText( listData.get( position ).get( "mst_degree" ).toString() );
                break;
            case 21:
                holder.tvCommon.setText( listData.get( position ).get( "rwAbility" ).toString() );
                break;
            case 22:
                holder.tvCommon.setText( listData.get( position ).get( "lsAbility" ).toString() );
                break;
            case 19:
                holder.tvCommon.setText( listData.get( position ).get( "language" ).toString() );
                break;
            case 23:
                holder.tvCommon.setText( listData.get( position ).get( "QZZT" ).toString() );
                break;
            case 24:
                holder.tvCommon.setText( listData.get( position ).get( "GZXZ" ).toString() );
                break;
            case 25:
                holder.tvCommon.setText( listData.get( position ).get( "DGSJ" ).toString() );
                break;
            case 26:
                // For key 26 this entry holds subNm, unlike key 32 where HOPE_SALARY holds the
                // code.
                holder.tvCommon.setText( listData.get( position ).get( "HOPE_SALARY" ).toString() );
                break;
            case 27:
                holder.tvCommon.setText( listData.get( position ).get( "DEGREES" ).toString() );
                break;
            }

            return convertView;
        }

        /**
         * Caches the row's only TextView so reused row views need no further lookup.
         */
        private class ViewHolder {
            private TextView tvCommon;
        }
    }
}
