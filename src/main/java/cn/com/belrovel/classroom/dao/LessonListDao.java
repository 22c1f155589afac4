/*
 * Sends course and group-projection requests to the host on port 8888 and stores the parsed
 * replies in public lists and counters. Request methods build GET URLs and pass a request code to
 * getRequestForCode. Several of them take the code from the caller, so one URL can feed different
 * branches. onRequestSuccess reads status as an int from every non-null reply first, then uses the
 * request code to choose which list to replace. Lists are swapped out whole by node2pojo rather
 * than added to.
 */
package cn.com.belrovel.classroom.dao;

import cn.com.belrovel.classroom.bean.DtInfoBean;
import cn.com.belrovel.classroom.bean.RtStAnswers;
import cn.com.belrovel.classroom.bean.SCInfo;
import cn.com.belrovel.classroom.bean.XTZListBean;
import cn.com.belrovel.classroom.bean.XtanswersBean;
import cn.com.belrovel.classroom.bean.XtzRelaTimeBean;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.jeremy.arad.Arad;
import com.jeremy.arad.http.IDao;
import com.jeremy.arad.http.INetResult;
import com.jeremy.arad.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表的dao层
 */
public class LessonListDao extends IDao {

    /**
     * Filled only from a code 1 reply with status 1, and read back through getSCInfo.
     */
    private List<SCInfo> ScInfo = new ArrayList<SCInfo>();
    /**
     * 获取系统状态
     **/
    public int status;
    public List<XTZListBean> XTZList = new ArrayList<XTZListBean>();
    public String msg;
    public int opened;
    /**
     * Starts at 0 and changes only on a successful code 9 or 10 reply.
     */
    public int xtgrpopened=0;
    public List<XtanswersBean> xtanswersList = new ArrayList<XtanswersBean>();
    public List<XtzRelaTimeBean> relaTimeBeenList=new ArrayList<>();
    public List<DtInfoBean> dtInfoBeanList =new ArrayList<>();
    public int xtgroupopen;
    public List<RtStAnswers> rtStAnswerses = new ArrayList<RtStAnswers>();

    public LessonListDao(INetResult listener) {
        super(listener);
    }

    @Override
    public void onRequestSuccess(JsonNode result, int requestCode) throws IOException {
        if (result != null) {
            // asInt turns the text or number into an int, so branches can compare it against 1, 0
            // and -1.
            status = result.get("status").asInt();
            // opened and xtgroupopen are read only together with the course list, on status 1.
            if (requestCode == 1) {
                if (status == 1) {
                    ScInfo = JsonUtil.node2pojo(result.get("datalist"), new TypeReference<ArrayList<SCInfo>>() {
                    });
                    opened = result.get("opened").asInt();
                    xtgroupopen=result.get("xtgroupopen").asInt();
                }
            } else if (requestCode == 7) {
                if (status == 1) {
                    XTZList = JsonUtil.node2pojo(result.get("datalist"), new TypeReference<ArrayList<XTZListBean>>() {
                    });
                }
            } else if (requestCode == 9 || requestCode == 10) {
                if (status == 1) {
                    xtanswersList = JsonUtil.node2pojo(result.get("datalist"), new TypeReference<ArrayList<XtanswersBean>>() {
                    });
                    xtgrpopened=result.get("xtgrpopened").asInt();
                }else{
                    msg=result.get("msg").asText();
                }
            }
            else if (requestCode==4){
                // Every status other than -1 replaces XTZList from "datalist". Code 2 below
                // follows the same rule.
                if(status==-1){

                }else{
                    XTZList = JsonUtil.node2pojo(result.get("datalist"), new TypeReference<ArrayList<XTZListBean>>() {
                    });
                }
            }else if(requestCode==12){
                if(status==1){

                }
            }else if(requestCode==2){ if(status==-1){

            }else{
                XTZList = JsonUtil.node2pojo(result.get("datalist"), new TypeReference<ArrayList<XTZListBean>>() {
                });
            }

            } else if(requestCode==11||requestCode==13){
                // Both lists are replaced together on status 1, from "datalist" and "dtinfo".
                if(status==1){
                    relaTimeBeenList=JsonUtil.node2pojo(result.get("datalist"), new TypeReference<ArrayList<XtzRelaTimeBean>>(){});
                    dtInfoBeanList=JsonUtil.node2pojo(result.get("dtinfo"), new TypeReference<ArrayList<DtInfoBean>>(){});
                }
            }else if(requestCode==6){
                // Status 0 also replaces XTZList, so a reply from addXT or removeXT with status 0
                // still refreshes the list.
                if(status==0||status==1){
                    XTZList = JsonUtil.node2pojo(result.get("datalist"), new TypeReference<ArrayList<XTZListBean>>() {
                    });
                }
            }else if(requestCode==15){
                if(status==1){
                   // The "answers" array replaces rtStAnswerses on status 1.
                   rtStAnswerses=JsonUtil.node2pojo(result.get("answers"), new TypeReference<ArrayList<RtStAnswers>>(){});
                }
            }else if(requestCode==18){
                // Used by getXTZListOpen. On failure, the reply's "msg" is kept in msg.
                if(status==1){
                    XTZList = JsonUtil.node2pojo(result.get("datalist"), new TypeReference<ArrayList<XTZListBean>>() {
                    });
                }else{
                    msg=result.get("msg").asText();
                }
            }else if(requestCode==16||requestCode==17){
                if(status==1){
                }else if(status==0){
                }
            }
        }
    }

    public List<SCInfo> getSCInfo() {
        return ScInfo;
    }
    /**
     * 得到特定日期 特定课程的列表
     *
     * @param kcid 课程ID
     * @param date 课程日期
     */
    public void getCourseList(String ip,String kcid, int code, String date) {
        // The uid is read from the preferences on each call. The caller's code decides whether the
        // reply is parsed as the course list.
        String url = "http://" + ip + ":8888/kcdetail?kcid=" + kcid + "&date=" + date + "&uid=" + Arad.preferences.getString("uid");
        getRequestForCode(url, null, code);
    }

    /*
    * 关闭小投影教室
    * */
    public  void getXTZClose(String ip,String uid){
        // Uses code 3, which has no branch, so only status is updated. xtzClose sends the same URL
        // with code 8.
        String url="http://"+ip+":8888/interact?cmdname=close&kcid=Exercise_Group&uid="+uid;
        getRequestForCode(url,null,3);
    }

    /*
    * 获取小投影列表
    * */
    public void getXTZWinOpen(String ip, String uid,int code) {
        // The caller's code decides the branch. Code 4 replaces XTZList unless status is -1.
        String url = "http://" + ip + ":8888/interact?cmdname=xtgroupcmd&action=open&uid=" + uid;
        getRequestForCode(url, null,code);
    }
    /*
    * 关闭小投影窗口
    * */
    public void getXTZWinClose(String ip, String uid) {
        String url = "http://" + ip + ":8888/interact?cmdname=xtgroupcmd&action=close&uid=" + uid;
        // Uses code 2, so XTZList is replaced unless status is -1.
        getRequestForCode(url, null, 2);
    }
     /*
* 重置
* */
    public void xtzReset(String ip,String uid){
        String url="http://"+ip+":8888/interact?cmdname=xtgroupcmd&action=reset&uid="+uid;
        // Uses code 5, so only status is updated.
        getRequestForCode(url,null,5);
    }
    /*
    * 添加小投影 和移除小投影
    * */
    public void addXT(String ip,String uid,String kcid,String xtid){
        // addXT and removeXT differ only in the action value, and both use code 6.
        String url="http://"+ip+":8888/interact?cmdname=addxt2group&action=add&kcid="+kcid+"&xtid="+xtid+"&uid="+uid;
        getRequestForCode(url,null,6);

    }
    public void removeXT(String ip,String uid,String kcid,String xtid){
        String url="http://"+ip+":8888/interact?cmdname=addxt2group&action=remove&kcid="+kcid+"&xtid="+xtid+"&uid="+uid;
        getRequestForCode(url,null,6);

    }
    /*
    * 更新分组信息
    * */
    public void xtgrpanswers(String ip,String uid,String kcid){
        String url="http://"+ip+":8888/interact?cmdname=xtgrpanswers&kcid="+kcid+"&uid="+uid;
        // Uses code 7. On status 1, the reply's "datalist" replaces XTZList.
        getRequestForCode(url,null,7);
    }
/*
* 关闭分组
* */
    public void xtzClose(String ip, String uid) {
        getRequestForCode("http://" + ip + ":8888/interact?cmdname=close&kcid=Exercise_Group&uid=" + uid, null, 8);
    }
     /*
    * 获取答案信息
    * */
    public void getXTanswers(String kcid,String uid,String ip,int code){
        String url="http://"+ip+":8888/interact?cmdname=xtanswers&kcid="+kcid+"&uid="+uid;
       getRequestForCode(url,null,code);
    }
     /*
    * 获取实时答题信息
    * */
    public void getXTZRealTime(String ip, int code) {
        // The caller's code picks the branch. With 11 or 13, relaTimeBeenList and dtInfoBeanList
        // are refilled on success.
        String url = "http://" + ip + ":8888/interact?cmdname=dtinfo&uid=" + Arad.preferences.getString("uid");
        getRequestForCode(url, null, code);
    }
    /**
     * 关闭答案实时信息展示
     */
    public void closeRealTimeWindows(String ip) {
        // Uses code 13, so a reply carrying "datalist" and "dtinfo" with status 1 would refill the
        // real-time lists. openRealTimeWindows uses the same code.
        String url = "http://" + ip + ":8888/interact?cmdname=ansstate&action=close&uid=" + Arad.preferences.getString("uid");
        getRequestForCode(url, null, 13);

    }
    /*
    * 获取指定学生的实时答题信息
    * */
    public void getXTZRealTimeSt(String ip,int code,String uid) {
        // The uid parameter is sent as xsid, while the uid in the URL comes from the preferences.
        String url = "http://" + ip + ":8888/interact?cmdname=dtinfo&uid=" + Arad.preferences.getString("uid")+"&xsid="+uid;
        getRequestForCode(url, null, code);
    }
    /**
     * 答案实时信息展示
     */
    public void openRealTimeWindows(String ip) {
        String url = "http://" + ip + ":8888/interact?cmdname=ansstate&uid=" + Arad.preferences.getString("uid");
        getRequestForCode(url, null, 13);

    }

    /*
    * 小投影最小化
    * */
    public void  setXTZMinimize(String ip,String uid){
        String url="http://"+ip+":8888/interact?cmdname=minimize&uid="+uid;
        // Uses code 14, so only status is updated.
        getRequestForCode(url, null, 14);
    }
    /**
     * 答疑
     */
    public  void  getAnswer(String ip,int code,String uid){
        // The caller's code decides which branch, if any, reads the reply.
        String url="http://"+ip+":8888/interact?cmdname=dtstate&uid="+uid;
        getRequestForCode(url,null,code);
    }
    /*
    * 打开文档
    * */
    public void openFile(String ip, String zyid, String kcid, String date, String order,int code){
        // The caller's code decides how the reply is parsed, and the uid comes from the
        // preferences.
        String url = "http://" + ip + ":8888/interact?cmdname=open&zyid=" + zyid + "&kcid=" + kcid + "&date=" + date + "&order=" + order + "&uid=" + Arad.preferences.getString("uid");
        getRequestForCode(url, null, code);

    }
    /*
  * 获取小投影课堂列表
  * */
    public void getXTZListOpen(String ip, String uid) {
        String url = "http://" + ip + ":8888/interact?cmdname=openxtgroup&uid=" + uid;
        // Uses code 18. On status 1, XTZList is replaced; otherwise the reply's "msg" is kept in
        // msg.
        getRequestForCode(url, null, 18);
    }
    /*
    关闭课程
     */
    public void closeClass(String ip,String kcid,String uid){
        String url="http://"+ip+":8888/interact?cmdname=close&kcid="+kcid+"&uid="+uid;
        // Uses code 19, which has no branch, so only status is updated.
        getRequestForCode(url,null,19);
    }

}
