/*
 * Sends classroom control commands from this device to a host on port 8888 over HTTP, and keeps
 * what the replies say in public fields for the caller to read. Each command method builds a GET
 * URL from the host ip and query values, then passes it to the inherited getRequestForCode along
 * with a request code. uploadImage instead posts a multipart form through postRequest. Replies
 * arrive in onRequestSuccess, which uses the request code to choose which JSON fields to copy into
 * status, info, pages, XTZList, rLList, time and the player fields. These fields are shared by all
 * requests, so each one holds whatever the latest reply that wrote it put there.
 */
package cn.com.belrovel.classroom.dao;

import cn.com.belrovel.classroom.bean.DtInfo;
import cn.com.belrovel.classroom.bean.Pages;
import cn.com.belrovel.classroom.bean.XTZListBean;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.jeremy.arad.Arad;
import com.jeremy.arad.http.IDao;
import com.jeremy.arad.http.INetResult;
import com.jeremy.arad.utils.JsonUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ControlDao extends IDao {
    /**
     * Replies store status as text, and the branches treat the string "1" as success. Both fields
     * start empty, so they are never null before the first reply.
     */
    public String status = "",info = "";
    private List<DtInfo> rLList = new ArrayList<DtInfo>();
    private String time;
    public Pages pages;
    public List<XTZListBean> XTZList = new ArrayList<XTZListBean>();
    public String playmode;
    public String curtime;
    public String toltime;
    public String vollevel;
    public String fullmode;
    public StringBuffer sb;
    public String is_auto;
    /**
     * Read once from the preferences when the object is built. Methods that take their own uid
     * parameter put that value in the URL instead of this field.
     */
    private  String uid = Arad.preferences.getString("uid");
    public ControlDao(INetResult listener) {
        super(listener);
    }
    //开始习题答疑
    public void startAnswer(String ip,String time){
        // Uses request code 7. On a reply with status "1", onRequestSuccess copies the reply's
        // "info" into info.
        String url = "http://" + ip + ":8888/startset?time=" + time + "&uid=" + uid;
        getRequestForCode(url, null, 7);
    }
    /**
     * 答疑
     */
    public  void  getAnswer(String ip,int code,String uid){
        // The caller picks the request code, and that code alone decides how onRequestSuccess
        // handles the reply. The uid parameter shadows the field.
        String url="http://"+ip+":8888/interact?cmdname=dtstate&uid="+uid;
        getRequestForCode(url,null,code);
    }
    /**
     * 抢答
     */
    public void getQuick(String ip,String action) {
        // Uses code 2. When the status is not "1", the reply's "msg" is copied into info.
        String url = "http://" + ip + ":8888/interact?cmdname=racectrl&action=" + action + "&uid=" + uid;
        getRequestForCode(url, null, 2);
    }
    /**
     * 应答器
     */
    public void  getRandomanswer(String ip,String action){
        // Uses code 30, so only status is updated from the reply.
        String url = "http://" + ip + ":8888/interact?cmdname=randomctrl&action="+action+"&uid=" + uid;
        getRequestForCode(url, null, 30);
    }
    /**
     * 电脑端抢答
     */
    public void stu_quickanswer(String ip, String xsid) {
        // Uses code 11, so only status is updated from the reply.
        String url = "http://" + ip + ":8888/qiangda?xsid=" + xsid + "&uid=" + uid;
        getRequestForCode(url, null, 11);
    }
    /*
 * 打开文档
 * */
    public void openFile(String ip, String zyid, String kcid, String date, String order){
        // Uses code 3, so only status is updated. openFilextz, setMinimize and setXTZMinimize
        // share this code and are handled the same way.
        String url = "http://" + ip + ":8888/interact?cmdname=open&zyid=" + zyid + "&kcid=" + kcid + "&date=" + date + "&order=" + order + "&uid=" + uid;
        getRequestForCode(url, null, 3);

    }
    /*
* 打开分组展示文档
* */
    public void openFilextz(String ip, String zyid, String date, String order,String kcid){
        // Sends the same query as openFile plus group=1. Note the different parameter order in the
        // signature: kcid comes last here.
        String url = "http://" + ip + ":8888/interact?cmdname=open&zyid=" + zyid + "&kcid=" + kcid + "&date=" + date + "&order=" + order + "&uid=" + uid+"&group=1";
        getRequestForCode(url, null, 3);

    }
    /**
     * 答案实时信息展示
     */
    public void openRealTimeWindows(String ip){
        // Uses code 13. onRequestSuccess has no branch for 13, so the reply changes no field.
        // closeRealTimeWindows behaves the same.
        String url = "http://" + ip + ":8888/interact?cmdname=ansstate&uid=" +  uid;
        getRequestForCode(url, null, 13);

    }
    /**
     * 关闭答案实时信息展示
     */
    public void closeRealTimeWindows(String ip){
        String url = "http://" + ip + ":8888/interact?cmdname=ansstate&action=close&uid=" +  uid;
        getRequestForCode(url, null, 13);

    }
    /**
     * 上翻页
     */
    public void setPre(String ip){
        // Uses code 0, which has no branch in onRequestSuccess. setNext and getResList also use
        // code 0.
        String url = "http://" + ip + ":8888/pagectrl?type=3&uid=" +  uid;
        getRequestForCode(url, null, 0);
    }

    /**
     * 下翻页
     */
    public void setNext(String ip){
        String url = "http://" + ip + ":8888/pagectrl?type=4&uid=" +  uid;
        getRequestForCode(url, null, 0);
    }
    /**
     * 前幻灯页
     */
    public void  setPres(String ip){
        // Uses code 1. On status "1" the reply's "data" is parsed into pages. setNexts and
        // setImgPre use the same code and are parsed the same way.
        String url = "http://" + ip + ":8888/interact?cmdname=navigate&prev=1&uid=" + uid;
        getRequestForCode(url, null, 1);
    }
    /**
     * 后幻灯页
     */
    public void  setNexts(String ip){
        String url = "http://" + ip + ":8888/interact?cmdname=navigate&prev=0&uid=" +  uid;
        getRequestForCode(url, null, 1);
    }
    /*
* 缩小投影
* */
    public void  setMinimize(String ip,String zyid,String sksylx,String kcid){
        String url="http://"+ip+":8888/interact?cmdname=minimize&zyid="+zyid+"&sksylx="+sksylx+"&kcid="+kcid+"&uid="+uid;
        getRequestForCode(url, null, 3);

    }
    /*
    * 小投影最小化
    * */
    public void  setXTZMinimize(String ip,String uid){
        String url="http://"+ip+":8888/interact?cmdname=minimize&uid="+uid;
        getRequestForCode(url, null, 3);
    }
    /*
* 获取课堂提问数据
* */
    public void getNowStu(String ip, int code) {
        // The caller picks the code. With 12 or 15, a successful reply fills rLList from
        // "datalist" and is_auto from "xtinfo".
        String url = "http://" + ip + ":8888/interact?cmdname=dtinfo&type=tj&quote_sxda=1&uid=" + uid;
        getRequestForCode(url, null, code);
    }
    public void getNowStun(String ip) {
        // Uses code 16. On success, the first dtinfo entry's "time" is stored through setTime.
        String url = "http://" + ip + ":8888/interact?cmdname=dtinfo&uid=" +  uid;
        getRequestForCode(url, null,16);
    }
     /*
* 图片幻灯 下一张
* */
    public void setImgNexts(String ip,int order){
        // Uses code 43, so only status is updated. The previous-image call below uses code 1
        // instead, so its reply is read as page data.
        String url = "http://" + ip + ":8888/interact?cmdname=chgimage&order="+order+"&type=project&uid=" +  uid;
        getRequestForCode(url,null,43);
    }
	/*
* 图片幻灯 上一张
* */
    public void setImgPre(String ip,int order){
        String url = "http://" + ip + ":8888/interact?cmdname=chgimage&order="+order+"&uid=" +  uid;
        getRequestForCode(url, null, 1);
    }
    /*
	 * 打开图片
	 * */
    public void showImg(String ip){
        String url="http://"+ip+":8888/interact?cmdname=showimage&action=open&uid="+uid;
        getRequestForCode(url, null, 40);
    }
    /*
	 * 关闭图片浏览器
	 * */
    public void closeImg(String ip){
        String url="http://"+ip+":8888/interact?cmdname=showimage&action=close&uid="+uid;
        getRequestForCode(url, null, 41);
    }

    /**
     * 电子教材
     */
    public void getResList(String ip){
        String url = "http://" + ip + ":8888/interact?cmdname=reslist&action=open&uid=" + uid;
        getRequestForCode(url, null, 0);
    }
    /*
	 * 页面缩放
	 * */
    public void xtzoom(String ip,String uid, int zoom){
        // zoom is sent as the action value. The reply's code 0 has no branch in onRequestSuccess.
        String url="http://"+ip+":8888/interact?cmdname=xtzoom&action="+zoom+"&uid="+uid;
        getRequestForCode(url, null, 0);
    }
    /*
    * 获取小投影课堂列表
    * */
    public void getXTZListOpen(String ip,String uid){
        // Uses code 23. On status "1", the reply's "datalist" replaces XTZList.
        String url="http://"+ip+":8888/interact?cmdname=openxtgroup&uid="+uid;
        getRequestForCode(url,null,23);
    }

    /**
     * 拍照上传
     *
     * @param uid
     * @param count
     * @param bjid
     * @param imglist
     */
    public void uploadImage( String ip,String uid,
                             int count, String bjid, ArrayList<String> imglist) {
        // sb is rebuilt on every call, so it only ever holds the file names from this upload.
        sb = new StringBuffer();
        String url = "http://" + ip + ":8888";
        RequestParams rq = new RequestParams();
        rq.add("cmd", "project");
        rq.add("uid", uid);
        rq.add("count", String.valueOf(count));
        rq.add("xsbjid", bjid);
        // Each file is attached under its own name, and the names are joined with a trailing bar
        // into img_files. For example, "/a/x.jpg" and "/a/y.jpg" give "x.jpg|y.jpg|". A name is
        // appended before the file is attached, so it stays in img_files even when put throws.
        for (int i = 0; i < imglist.size(); i++) {
            try {
                sb.append(getFileName(imglist.get(i))).append("|");
                rq.put(getFileName(imglist.get(i)), new File(imglist.get(i)), "application/octet-stream");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        rq.add("img_files", sb.toString());
        // Posted to the bare host root with code 42. onRequestSuccess has no branch for 42.
        postRequest(url, rq, 42);
    }

    /**
     * Returns the text after the last slash, such as "a.jpg" for "/sdcard/a.jpg". Returns null
     * when the path has no slash.
     */
    public String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start + 1, pathandname.length());
        } else {
            return null;
        }

    }


    /*
   * 进入分组打开文档
   * */
    public void openXTZ(String ip, String uid, String order, String kcid) {
        // Uses code 24, so only status is updated. The uid parameter replaces the field in the
        // URL.
        String url = "http://" + ip + ":8888/interact?cmdname=open&kcid=" + kcid + "&order=" + order + "&uid=" + uid;
        getRequestForCode(url, null, 24);
    }

    /*
 * 返回分组展示
 * */
    public void retTogroup(String ip) {
        // Uses code 25, which falls in the long list of codes where only status is read.
        String url = "http://" + ip + ":8888/interact?cmdname=ret2xtgroup&uid=" + uid;
        getRequestForCode(url, null, 25);
    }
    /*
* 获取分组信息
* */
    public void xtgrpanswers(String ip,String uid){
        // Uses code 50. On status "1", the reply's "datalist" replaces XTZList; on any other
        // status, the reply's "msg" goes to info.
        String url="http://"+ip+":8888/interact?cmdname=xtgrpanswers&kcid=Exercise_Group&uid="+uid;
        getRequestForCode(url,null, 50);
    }
    public void putPlay(String ip,String uid){
        // Uses code 60, which is in the status-only list, as is putPause's 61. Codes 62, 63, 65
        // and 66 have no branch, so those replies change no field.
        String url="http://"+ip+":8888/interact?cmdname=playerset&action=play&uid="+uid;
        getRequestForCode(url,null, 60);
    }
    public void putPause(String ip,String uid){
        String url="http://"+ip+":8888/interact?cmdname=playerset&action=pause&uid="+uid;
        getRequestForCode(url,null, 61);
    }
    public void putForward(String ip,String uid){
        String url="http://"+ip+":8888/interact?cmdname=playerset&action=forward&uid="+uid;
        getRequestForCode(url,null, 62);
    }
    public void putBackward(String ip,String uid){
        String url="http://"+ip+":8888/interact?cmdname=playerset&action=backward&uid="+uid;
        getRequestForCode(url,null, 63);
    }
    /**
     * Shares code 63 with putBackward. The action string is passed through unchanged as the player
     * action.
     */
    public void Enlarge(String ip,String action,String uid){
        String url="http://"+ip+":8888/interact?cmdname=playerset&action="+action+"&uid="+uid;
        getRequestForCode(url,null, 63);
    }
    public void getInfo(String ip,String uid){
        // Uses code 64. On status "1", the five player fields are read from "states"; on "0", the
        // reply's "info" goes to info.
        String url="http://"+ip+":8888/interact?cmdname=playerget&uid="+uid;
        getRequestForCode(url,null,64);
    }
    public void putTime(String ip,String uid,int pro){
        // pro is sent as the seek value, and vol in putVol is sent the same way.
        String url="http://"+ip+":8888/interact?cmdname=playerset&action=seek&value="+pro+"&uid="+uid;
        getRequestForCode(url,null,65);
    }
    public void putVol(String ip,String uid,int vol){
        String url="http://"+ip+":8888/interact?cmdname=playerset&action=vol&value="+vol+"&uid="+uid;
        getRequestForCode(url,null,66);
    }
    @Override
    public void onRequestSuccess(JsonNode result, int requestCode) throws IOException {
        // A null result leaves every field as it was.
        if (result != null) {
            // The branches form three separate if chains: one for 1 and 51, one running from 2
            // through 30, and one from 7 through 64. The codes in the three chains never overlap,
            // so each code reaches at most one branch.
            if (requestCode == 1||requestCode==51) {
                status = result.get("status").asText();
                if (status.equals("1")) {
                    pages= JsonUtil.node2pojo(result.get("data"), new TypeReference<Pages>() {});
                    // is_auto is read only when tx is "tkt" or "wendt". For any other page type,
                    // it keeps its earlier value.
                    if (pages.getTx().equals("tkt")||pages.getTx().equals("wendt")){
                        is_auto = result.get("data").get("is_auto").asText();
                    }

                }
            } if (requestCode == 2) {
                status = result.get("status").asText();
                if(!status.equals("1")){
                    info=result.get("msg").asText();
                }
            } if (requestCode == 3) {
                status = result.get("status").asText();
            } else if (requestCode == 8 || requestCode == 4 || requestCode == 5 || requestCode == 6
                    || requestCode == 10 || requestCode == 9 || requestCode == 14 || requestCode == 20
                    ||requestCode==21||requestCode==22||requestCode==25||requestCode==26
                    ||requestCode==31||requestCode==32||requestCode==33||requestCode==34||requestCode==35
                    ||requestCode==36||requestCode==37||requestCode==52||requestCode==53||requestCode==54
                    ||requestCode==55||requestCode==60||requestCode==61) {
                status = result.get("status").asText();
            } else if (requestCode == 11) {
                status = result.get("status").asText();
            } else if (requestCode == 12 || requestCode == 15) {
                status = result.get("status").asText();
                if (status.equals("1")) {
                    // rLList and is_auto are replaced only on status "1". A failed reply leaves
                    // the previous list in place.
                    rLList = JsonUtil.node2pojo(result.get("datalist"), new TypeReference<List<DtInfo>>() {
                    });
                    is_auto = result.get("xtinfo").get("is_auto").asText();
                }
            } else if (requestCode == 16) {
                // Status is written first, so a failed reply is seen as failed. On success "dtinfo"
                // must hold at least one element, because get(0) on an empty array returns null.
                status = result.get("status").asText();
                if (!status.equals("1")) {
                    return;
                }
                setTime(result.get("dtinfo").get(0).get("time").asText());
            }else if (requestCode == 23) {
                status = result.get("status").asText();
                if (status.equals("1")) {
                    // The list from the reply replaces XTZList outright rather than being merged
                    // into it.
                    XTZList = JsonUtil.node2pojo(result.get("datalist"), new TypeReference<ArrayList<XTZListBean>>() {
                    });
                }
            }else if (requestCode==24){
                status = result.get("status").asText();
            } else if (requestCode == 30) {
                status = result.get("status").asText();
            } if (requestCode == 7) {
            status = result.get("status").asText();
            if(status.equals("1")){
                info = result.get("info").asText();
            }
        }else if(requestCode==40){
                status = result.get("status").asText();
            }else if (requestCode==43){
                status=result.get("status").asText();
            }else if (requestCode==50){
                status = result.get("status").asText();
                if (status.equals("1")) {
                    XTZList = JsonUtil.node2pojo(result.get("datalist"), new TypeReference<ArrayList<XTZListBean>>() {
                    });
                }else{
                    info = result.get("msg").asText();
                }
            }else if(requestCode==64){
                status = result.get("status").asText();
                if(status.equals("1")) {
                    // All five values come from the same "states" object and are stored as text,
                    // such as curtime and toltime.
                    playmode = result.get("states").get("playmode").asText();
                    curtime = result.get("states").get("curtime").asText();
                    toltime = result.get("states").get("toltime").asText();
                    vollevel = result.get("states").get("vollevel").asText();
                    fullmode = result.get("states").get("fullmode").asText();
                }else if(status.equals("0")){
                    // Any status other than "1" or "0" updates only status.
                    info = result.get("info").asText();
                }
            }
        }
    }


    /**
     * Returns the list object itself, so it reflects the latest successful code 12 or 15 reply.
     */
    public List<DtInfo> getRLList() {
        return rLList;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
