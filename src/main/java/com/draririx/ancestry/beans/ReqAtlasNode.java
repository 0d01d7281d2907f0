/*
 * Fetches a dog's pedigree tree and flattens it for display. parseResponseUnpack reads the code
 * and message; when success is true, it parses the content object into response.responseChildren,
 * recursing through each nested children array. getAllChildrenNode then walks that tree generation
 * by generation through getChilren. getChilren reaches each node by a fixed path of slot 0 or slot
 * 1 at every level, so the flat list has the root first, then 2, 4, 8 and 16 nodes per generation.
 * Both read response, so they require a prior parse.
 */
package com.draririx.ancestry.beans;

import android.util.ArrayMap;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.JSONObjectSub;
import com.draririx.netokhttp.OkNetPack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqAtlasNode extends OkNetPack {


    public static final String REQUESTID="Atlas_001";

    public String appid;
    public String token;
    public String id;
    public String generations;

    public responseResult response;



    @Override
    public ArrayMap<String, String> getHttpHeadParams() {
        String token_type = (String) SharedCache.getInstance(null).getCacheString("token_type");
        String access_token = (String) SharedCache.getInstance(null).getCacheString("access_token");
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("Authorization",token_type+" "+access_token);
        return map;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Object getRequestPack() {
        return "";
    }

    @Override
    public String getContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public boolean isAccessToken() {
        // Reads rescode, so it needs parseResponseUnpack to have set response first.
        return  response.rescode==401;
    }

    @Override
    public void parseResponseUnpack(String resp, String requestId, int connentState) {
        // The requestId argument is not compared here, so every reply passed in rebuilds response.
        try {
            JSONObjectSub jsons=new JSONObjectSub(resp);
            response=new responseResult();
            response.resmsg=jsons.optString("message");
            response.rescode=jsons.optInt("code");
            // When success is false, only message and code are set. responseChildren stays an
            // empty Children whose name and certificate keep their placeholder text.
            if (jsons.optBoolean("success")){
                // content is read back as text and parsed again as an object. A failure anywhere
                // in the tree lands in the catch below, leaving response with the nodes parsed up
                // to that point.
                JSONObjectSub jsonObjectResponse=new JSONObjectSub(jsons.optString("content"));
                getJsonContent(response.responseChildren,jsonObjectResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**解析json里面的内容
     */
    private void getJsonContent( Children  children,JSONObject jsons) throws Exception {
        // Fills the existing root node in place rather than creating one, so
        // response.responseChildren keeps its identity.
        children.id=jsons.optString("id");
        children.certificate=jsons.optString("certificate");
        children.name=jsons.optString("name");
        children.photo=jsons.optString("photo");
        children.sex=jsons.optString("sex");
        getJsonChildren(children,jsons.optJSONArray("children"));
    }

    /**
     * json的子犬内容
     */
    private Children getSonNode(JSONObject Jobs) throws Exception {
        Children children=null;
            children=new Children();
            children.id=Jobs.optString("id");
            children.certificate=Jobs.optString("certificate");
            children.name=Jobs.optString("name");
            children.photo=Jobs.optString("photo");
            children.sex=Jobs.optString("sex");
            getJsonChildren(children,Jobs.optJSONArray("children"));
        return children;
    }

    /**
     * 父子犬关联起来
     */
    private void getJsonChildren(Children parent,JSONArray JAchildren) throws Exception {
        if (JAchildren!=null){
            for (int i=0;i<JAchildren.length();i++){
                // Each element is cast to JSONObject. An element of any other type throws, which
                // ends the whole parse in the catch of parseResponseUnpack.
                Children son=getSonNode((JSONObject)JAchildren.opt(i));
                // If the first child's sex is "0" (a dam with no sire listed), an empty placeholder
                // Children takes the sire's index 0 and the dam follows it at index 1.
                if (i==0&&son!=null&&"0".equals(son.sex))
                    parent.mSons.add(new Children());
                parent.mSons.add(son);
            }
        }
    }
    /**
     * Tree node. mSons holds the nodes from this node's children array in order, and getChilren
     * reads them as slot 0 and slot 1.
     */
    public class Children{
        public String id;
        /**
         * certificate and name start as placeholder text. That text remains only on nodes that
         * were never filled, such as the inserted slot-0 placeholder or empty fallback nodes.
         */
        public String certificate="无数据";
        public String photo;
        public String sex;
        public String name="无数据";
        public ArrayList<Children> mSons=new ArrayList<Children>();
    }

    // 每一世代的节点数
    int[] node={0, 2, 4, 8, 16};
    /**
     * Returns the root followed by node[i] entries for each i below generation, where node is {0,
     * 2, 4, 8, 16}. For example, generation 3 gives 1 + 0 + 2 + 4 = 7 entries. generation must be
     * at most 5, or node[i] runs past the array. The list length depends only on generation,
     * because missing nodes are filled in below.
     */
    public ArrayList<Children> getAllChildrenNode(int generation){
        ArrayList<Children> allChildren=new ArrayList<Children>();
        allChildren.add(response.responseChildren);
        for (int i=0;i<generation;i++){
            for (int j=0;j<node[i];j++){
                Children children=getChilren(response,i,j);
                // A null from getChilren is swapped for an empty node, so later positions in the
                // list do not shift.
                if(i!=0&&children==null)
                    children=new Children();
                allChildren.add(children);
            }
        }
        return allChildren;
    }


    /**
     * 获取不同世代的犬只数据，未命中时落入下一世代的判断
     */
    private Children getChilren(responseResult response,int generation, int currenNode){
        // Within generation g, node index n selects a path from the root. The bits of n above the
        // lowest pick slot 0 or 1 at each level, and n%2 picks the last slot. For example,
        // generation 4, node 13 falls in 12..13 and resolves to
        // mSons.get(1).mSons.get(1).mSons.get(0).mSons.get(1). A missing slot throws
        // IndexOutOfBoundsException, which is caught and turned into null.
        try {
            switch (generation){
                case 1:
                    return response.responseChildren.mSons.get(currenNode);
                case 2:
                    if (currenNode < 2)
                        return response.responseChildren.mSons.get(0).mSons.get(currenNode%2);//current偶数就输偶数位的（从0开始）
                    if (currenNode > 1 && currenNode < 4)
                        return response.responseChildren.mSons.get(1).mSons.get(currenNode%2);
                case 3:
                    if (currenNode < 2)
                        return response.responseChildren.mSons.get(0).mSons.get(0).mSons.get(currenNode%2);
                    if (currenNode > 1 && currenNode < 4)
                        return response.responseChildren.mSons.get(0).mSons.get(1).mSons.get(currenNode%2);
                    if (currenNode > 3 && currenNode < 6)
                        return response.responseChildren.mSons.get(1).mSons.get(0).mSons.get(currenNode%2);
                    if (currenNode > 5 && currenNode < 8)
                        return  response.responseChildren.mSons.get(1).mSons.get(1).mSons.get(currenNode%2);
                case 4:
                    if (currenNode < 2)
                        return  response.responseChildren.mSons.get(0).mSons.get(0).mSons.get(0).mSons.get(currenNode%2);
                    if (currenNode > 1 && currenNode < 4)
                        return  response.responseChildren.mSons.get(0).mSons.get(0).mSons.get(1).mSons.get(currenNode%2);
                    if (currenNode > 3 && currenNode < 6)
                        return  response.responseChildren.mSons.get(0).mSons.get(1).mSons.get(0).mSons.get(currenNode%2);
                    if (currenNode > 5 && currenNode < 8)
                        return response.responseChildren.mSons.get(0).mSons.get(1).mSons.get(1).mSons.get(currenNode%2);

                    if (currenNode > 7 && currenNode < 10)
                        return  response.responseChildren.mSons.get(1).mSons.get(0).mSons.get(0).mSons.get(currenNode%2);
                    if (currenNode > 9 && currenNode < 12)
                        return response.responseChildren.mSons.get(1).mSons.get(0).mSons.get(1).mSons.get(currenNode%2);
                    if (currenNode > 11 && currenNode < 14)
                        return response.responseChildren.mSons.get(1).mSons.get(1).mSons.get(0).mSons.get(currenNode%2);
                    if (currenNode > 13 && currenNode < 16)
                        return  response.responseChildren.mSons.get(1).mSons.get(1).mSons.get(1).mSons.get(currenNode%2);
                break;

                default:
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public class responseResult{
        public int resstatus;
        public String resmsg=null;
        public int rescode = -999999;
        /**
         * Root of the parsed tree, created up front so getJsonContent can fill it in place.
         */
        public Children responseChildren=new Children();
    }
}
