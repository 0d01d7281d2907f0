/*
 * A search widget made of an input box, cancel and clear controls, and a tag list of past searches
 * kept in SQLite through RecordSQLiteOpenHelper. The type string chooses which table is read and
 * written. Nothing is loaded until setType, setVisibletype or setText calls queryData. Pressing
 * Enter sends the trimmed text to the ICallBack, then stores it Base64-encoded if it is not
 * already there and reloads the tags; tapping a tag sends its decoded text to the same callback.
 * When visibletype is "GONE" the history area is hidden and the in-box clear icon acts as a back
 * button.
 */
package com.draririx.searchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SearchView extends LinearLayout {
    private String type;
    /**
     * Only the value "GONE" changes behaviour; any other value shows the history area.
     */
    private String visibletype = "";
    private TextView tv_cancel, tv_history;
    private TagLayout tagLayout;
    private EditText et_search;
    private ImageView tv_clear, tv_Edt_Clean;
    private ScrollView scrollView;
    private ICallBack mCallBack;
    private bCallBack bCallBack;
    private String textHintSearch;
    private int textColorSearch;
    private Float textSizeSearch;
    private int searchBlockHeight;
    /**
     * Decoded history for the current type, newest first. queryData rebuilds it and the tag
     * adapter reads it.
     */
    List<String> names = new ArrayList<>();
    Cursor cursor = null;
    /**
     * The text queryData puts into the search box on every refresh; setText sets it.
     */
    private String text = "";

    private RecordSQLiteOpenHelper helper;
    private Context context;
    private SQLiteDatabase db;


    public SearchView(Context context) {
        super(context);
        this.context = context;
        helper = new RecordSQLiteOpenHelper(this.context);
        // Attributes must be read before init, because initView applies the text size, colour and
        // hint to the EditText.
        initAttrs(context, null);
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        helper = new RecordSQLiteOpenHelper(this.context);

        //让初始值从xml从直接加载到内存去
        initAttrs(context, attrs);
        //然后是从内存里面去去取加载组件
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        helper = new RecordSQLiteOpenHelper(this.context);
        //让初始值从xml从直接加载到内存去
        initAttrs(context, attrs);
        //然后是从内存里面去去取加载组件
        init();
    }

    /**
     * 设置了关于储存到内存中的关于自定义属性值转换
     *
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // With attrs null, or when an attribute is absent, each getter falls back to its default:
        // 20 for the size, the colorText resource for the colour, null for the hint and 150 for
        // the block height.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.Search_View);
        //配置初始数据
        textSizeSearch = attributes.getDimension(R.styleable.Search_View_textSizeSearch, 20);//字体大小
        int default_color = context.getResources().getColor(R.color.colorText);
        textColorSearch = attributes.getColor(R.styleable.Search_View_textColorSearch, default_color);//字体颜色
        textHintSearch = attributes.getString(R.styleable.Search_View_textHintSearch);//默认文字

        searchBlockHeight = attributes.getInteger(R.styleable.Search_View_searchBlockHeight, 150);//标签高度

        attributes.recycle();
    }

    /**
     * 数据库是否存在此数据
     */
    private boolean hasData(String tempName) {

        try {
            Cursor cursor = null;
            // Looks for an exact match in the table chosen by type. The caller passes the Base64
            // form, the same form insertData stores.
            if ("1".equals(type)) {
                String tableName = "post";
                cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from " + tableName + " where name =?", new String[]{tempName});
            } else if ("2".equals(type)) {
                String tableName = "searchtype";
                cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from " + tableName + " where name =?", new String[]{tempName});
            } else if ("3".equals(type)) {
                String tableName = "searchenc";
                cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from " + tableName + " where name =?", new String[]{tempName});
            } else if ("4".equals(type)) {
                String tableName = "searchinfo";
                cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from " + tableName + " where name =?", new String[]{tempName});
            } else if ("5".equals(type)) {
                String tableName = "searchvideo";
                cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from " + tableName + " where name =?", new String[]{tempName});
            } else if ("6".equals(type)) {
                String tableName = "searchvideo";
                cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from " + tableName + " where name =?", new String[]{tempName});
            }
            // moveToNext is true only if at least one row matched, and the cursor is closed before
            // returning.
            boolean found = cursor.moveToNext();
            cursor.close();
            return found;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 向数据库添加数据方法
     */
    private void insertData(String tempName) {
        try {
            // Opens a writable handle, inserts into the type's table with a bound argument and
            // closes the handle. No duplicate check is done here; the Enter handler calls hasData
            // first.
            db = helper.getWritableDatabase();
            if ("1".equals(type)) {
                String sql = "insert into post(name) values(?)";
                db.execSQL(sql, new Object[]{tempName});
            } else if ("2".equals(type)) {
                String sql = "insert into searchtype(name) values(?)";
                db.execSQL(sql, new Object[]{tempName});
            } else if ("3".equals(type)) {
                String sql = "insert into searchenc(name) values(?)";
                db.execSQL(sql, new Object[]{tempName});
            } else if ("4".equals(type)) {
                String sql = "insert into searchinfo(name) values(?)";
                db.execSQL(sql, new Object[]{tempName});
            } else if ("5".equals(type)) {
                String sql = "insert into searchvideo(name) values(?)";
                db.execSQL(sql, new Object[]{tempName});
            } else if ("6".equals(type)) {
                String sql = "insert into searchvideo(name) values(?)";
                db.execSQL(sql, new Object[]{tempName});
            }
            db.close();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both this setter and setOnListText replace the same mCallBack, so only the last one set
     * receives searches and tag taps.
     */
    public void setOnClickSearch(ICallBack callBack) {
        mCallBack = callBack;
    }

    public void setOnListText(ICallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 加载组件
     */
    private void init() {
        initView();   //加载视图
        //点击删除
        tv_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteData();
                queryData("");
                et_search.setText("");
            }
        });


        //清空搜索内容
        tv_Edt_Clean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In GONE mode this icon behaves like cancel; otherwise it only empties the box.
                if ("GONE".equals(visibletype)) {
                    if (bCallBack != null) {
                        bCallBack.BackAciton();
                    }
                } else {
                    et_search.setText("");
                }

            }
        });

        //点击取消返回
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bCallBack != null) {
                    bCallBack.BackAciton();
                }
            }
        });
        //监听点击搜索键盘按钮后
        et_search.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of Enter is handled, so one press runs the search once rather than
                // again on key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        //回车键
                        if (mCallBack != null) {
                            String string = et_search.getText().toString().trim();
                            mCallBack.SearchAciton(string);
                        }
                        //加入数据库
                        if (!hasData(Base64.encodeToString(et_search.getText().toString().trim().getBytes(), Base64.DEFAULT))) {
                            String tempName = Base64.encodeToString(et_search.getText().toString().trim().getBytes(), Base64.DEFAULT);
                            // Empty text encodes to an empty string, so a blank search reaches the
                            // callback but is never stored.
                            if ("".equals(tempName)) {
                                return false;
                            }
                            // This is set before queryData so that the refresh hides the history
                            // area.
                            visibletype = "GONE";
                            insertData(tempName);
                            queryData("");
                        }
                    }
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });

        //输入文字时事件
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The in-box clear icon is shown only while the box has text.
                if (editable.length() > 0) {
                    tv_Edt_Clean.setVisibility(VISIBLE);
                } else {
                    tv_Edt_Clean.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * 实例视图组件
     */
    private void initView() {
        // The layout is inflated into this LinearLayout, so the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setTextSize(textSizeSearch);
        et_search.setTextColor(textColorSearch);
        et_search.setHint(textHintSearch);


        tv_Edt_Clean = (ImageView) findViewById(R.id.tv_edit_clear);
        tagLayout = (TagLayout) findViewById(R.id.tag_layout);

        tv_history = (TextView) findViewById(R.id.tv_history);
        // The history label and the clear-all icon stay hidden until queryData finds rows.
        tv_history.setVisibility(INVISIBLE);
        tv_clear = (ImageView) findViewById(R.id.tv_clear);
        tv_clear.setVisibility(INVISIBLE);

        tv_cancel = (TextView) findViewById(R.id.cancel);
        scrollView = (ScrollView) findViewById(R.id.sc_view);

    }

    /**
     * 查询数据库加载
     *
     * @param tempName 查询条件
     */
    private void queryData(String tempName) {
        try {
            // Rows come newest first by id. The LIKE pattern wraps tempName in wildcards, and
            // against Base64 values the empty string every caller passes matches all rows.
            if ("1".equals(type)) {
                String tableName = "post";
                cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from " + tableName + " where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
            } else if ("2".equals(type)) {
                String tableName = "searchtype";
                cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from " + tableName + " where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
            } else if ("3".equals(type)) {
                String tableName = "searchenc";
                cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from " + tableName + " where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
            } else if ("4".equals(type)) {
                String tableName = "searchinfo";
                cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from " + tableName + " where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
            } else if ("5".equals(type)) {
                String tableName = "searchvideo";
                cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from " + tableName + " where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
            } else if ("6".equals(type)) {
                String tableName = "searchvideo";
                cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from " + tableName + " where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
            }
            //把查询出来的数据过到名称集合中去
            names.clear();
            while (cursor != null && cursor.moveToNext()) {
                String encodeToString = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                // Each stored value is decoded from Base64 back into the text that is shown.
                names.add(new String(Base64.decode(encodeToString.getBytes(), Base64.DEFAULT)));
            }
            // This puts the saved text back into the box, replacing what the user typed; the saved
            // text is empty unless setText set it.
            et_search.setText(text);

            //关闭游标
            cursor.close();
            // Reversing before and after de-duplication keeps each text at its oldest position.
            // Example: newest-first [C, B, A, B] becomes [B, A, B, C], then [B, A, C], then [C, A,
            // B].
            Collections.reverse(names);
            //去重
            names = removeDuplicate(names);

            Collections.reverse(names);

            // At most 15 tags are shown. subList keeps the first 15, which are the newest.
            if (names.size() > 15) {
                names = names.subList(0, 15);
            }
            if ("GONE".equals(visibletype)) {
                //隐藏历史记录界面控件
                scrollView.setVisibility(GONE);
            } else {
                //显示历史记录界面控件
                scrollView.setVisibility(VISIBLE);
            }
            //加载每个标签都应该做的配置情况(从自适应流式布局开始)

            tagLayout.setAdapter(new TagAdapter() {
                @Override
                public int getCount() {
                    return names.size();
                }

                @Override
                public View getView(int position, ViewGroup parent) {
                    final TextView tagTv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
                    tagTv.setText(names.get(position));
                    tagTv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCallBack != null) {
                                mCallBack.SearchAciton(tagTv.getText().toString());
                            }
                        }
                    });
                    return tagTv;
                }
            });

            System.out.println(cursor.getCount());

            // The history label and clear-all appear only for an unfiltered query that returned at
            // least one row.
            if (tempName.equals("")) {
                if (cursor.getCount() == 0) {
                    tv_clear.setVisibility(INVISIBLE);
                    tv_history.setVisibility(INVISIBLE);
                } else {
                    tv_clear.setVisibility(VISIBLE);
                    tv_history.setVisibility(VISIBLE);
                }
            } else {
                tv_clear.setVisibility(INVISIBLE);
                tv_history.setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除搜素历史记录
     */
    private void deleteData() {
        // Empties the whole table for the current type and clears names, but does not redraw the
        // tags; the clear button calls queryData straight after for that.
        try {
            db = helper.getWritableDatabase();
            if ("1".equals(type)) {
                db.execSQL("delete from post");
                names.clear();
            } else if ("2".equals(type)) {
                db.execSQL("delete from searchtype");
                names.clear();
            } else if ("3".equals(type)) {
                db.execSQL("delete from searchenc");
                names.clear();
            } else if ("4".equals(type)) {
                db.execSQL("delete from searchinfo");
                names.clear();
            } else if ("5".equals(type)) {
                db.execSQL("delete from searchvideo");
                names.clear();
            } else if ("6".equals(type)) {
                db.execSQL("delete from searchvideo");
                names.clear();
            }
            db.close();
            tv_clear.setVisibility(INVISIBLE);
            tv_history.setVisibility(INVISIBLE);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置选择
     */
    public void setType(String string) {
        // Values "1" to "5" select the post, searchtype, searchenc, searchinfo and searchvideo
        // tables. Setting the type reloads the tags at once.
        type = string;
        queryData("");
    }

    /**
     * 设置页面展示类型
     */
    public void setVisibletype(String string) {
        // Pass "GONE" to hide the history and make the in-box icon act as back. The tags are
        // reloaded so the new visibility applies now.
        visibletype = string;
        queryData("");
    }

    /**
     * 回显数据
     */
    public void setText(String string) {
        // The string becomes the box's text on this refresh and on every later one.
        text = string;
        queryData("");
    }

    /**
     * List去重
     *
     * @param list
     */
    public static List removeDuplicate(List list) {
        // Keeps the first occurrence of each element in order, comparing with equals and hashCode.
        // The given list is changed in place and returned. Example: [a, b, a, c] becomes [a, b,
        // c].
        Set set = new HashSet();
        List newList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object element = it.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        return list;
    }

    /**
     * 返回按钮回调
     */
    public void setOnClickBack(bCallBack callBack) {
        // The cancel button always reports here, and the in-box icon does too in GONE mode; a null
        // callback makes both do nothing.
        bCallBack = callBack;
    }
}
