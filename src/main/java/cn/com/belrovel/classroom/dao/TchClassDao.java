/*
 * Builds HTTP GET URLs for the classroom host on port 8888, plus one token-authorised endpoint,
 * and sends each with its own request code. onRequestSuccess then parses the JSON reply into
 * public fields or the class list, keyed by that code. Callers read status1, status2, group_mode,
 * date, ipList or getDataList() after the callback has run. Codes 1, 2, 4 and 5 all write status2,
 * so it holds the status of whichever of those replies arrived last. closeClass uses the ip read
 * from preferences in the constructor, while the other host calls take an ip argument.
 */
package cn.com.belrovel.classroom.dao;

import cn.com.belrovel.classroom.bean.TchClassBean;
import cn.com.belrovel.utils.Httpurl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.jeremy.arad.Arad;
import com.jeremy.arad.http.IDao;
import com.jeremy.arad.http.INetResult;
import com.jeremy.arad.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TchClassDao extends IDao {
    public String ip;
    private List<TchClassBean> tchClassList;
    private String date;
    public String messsage;
    public String ipList;
    public int status1;
    public int status2;
    public String group_mode;
    public TchClassDao(INetResult activity) {
        super(activity);
        // Read once at construction, so a later change to the stored ip does not reach closeClass.
        ip = Arad.preferences.getString("ip");
    }

    @Override
    public void onRequestSuccess(JsonNode result,int requestCode) throws IOException {
        if (result != null) {
            // Code 1 answers getCourseList: the status, the group mode and the parsed class list
            // all come from this reply.
            if (requestCode==1){
                status2 = result.get("status").asInt();
                group_mode = result.get("group_mode").asText();
                tchClassList = JsonUtil.node2pojo(result.get("dataList"), new TypeReference<ArrayList<TchClassBean>>() {});
            }

           else if (requestCode==2){
                status2=result.get("status").asInt();
                // The date is stored only when the status is 1; any other status leaves the date
                // from an earlier reply in place.
                if (status2==1){
                    date=result.get("datalist").get("date").asText();
                }
            }
           else if (requestCode==3){
                status1=result.get("ret").asInt();
                messsage=result.get("msg").asText();
                // ret 0 carries the ip string; any other ret clears ipList to an empty string
                // rather than keeping the old value.
                if (status1==0){
                    ipList=result.get("ip").asText();
                }else {
                    ipList="";
                }
            }
            else if (requestCode==4){
                status2=result.get("status").asInt();
            }

           else if (requestCode==5){
                status2=result.get("status").asInt();
            }
        }
    }


    /**
     * 获取日期
     */
    public void getDate(String ip,String uid){
        String url="http://"+ip+":8888/interact?cmdname=getdate"+"&uid="+uid;
        getRequestForCode(url, null,2);
    }

    /**
     * 获取班级列表
     */
    public List<TchClassBean> getDataList(){

        return tchClassList;
    }
    public String getDate(){
        return date;
    }

    public  void getCourseList(String ip,String start_time,String uid){
        Map<String, String> params = new HashMap<String,String>();
        String url="http://"+ip+":8888/getcourse?date="+start_time+"&uid="+uid;
        getRequestForCode(url, params,1);
    }

    /**
     * 获取所有ip
     */
    public void getIpstartLesson(){
        String url = Httpurl.getNewHttpUrl("Teacher", "startLesson");
        // This is the only request sent through getRequestToken, with the access_token stored in
        // preferences.
        getRequestToken(Arad.preferences.getString("access_token"),url, null,3);
    }

    /**
     * 发送ip
     * @param ip
     * @param uid
     */
    public void sendIp(String ip,String uid){
        // The same ip serves as the host and as the ip query value, with stu fixed at 0.
        String url="http://"+ip+":8888/ping?uid="+uid+"&stu=0"+"&ip="+ip;
        getRequestForCode(url, null,4);
    }

    /**
     * 关闭课堂
     */
    public void closeClass(String kcid){
        // Uses the ip field from construction, not an argument.
        String url="http://"+ip+":8888/interact?cmdname=close"+"&kcid="+kcid;
        getRequestForCode(url, null,5);
    }
}
