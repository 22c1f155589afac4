/*
 * Sends commands to the classroom host, each tagged with the uid from preferences and its own
 * request code. The commands fetch the answer list (1), switch a window (2), page images (4),
 * fetch question info (5), set a student flag (6) and fetch one student's detail (7).
 * onRequestSuccess reads status from every non-null reply before it looks at the code. Only code 1
 * fills the DtInfo and option lists, and only code 5 fills tg, tx, dastr, dajx and answered.
 * Replies for codes 2, 4, 6 and 7 change nothing but status. Callers read the results through the
 * public fields and getters once the callback has run.
 */
package cn.com.belrovel.classroom.dao;

import cn.com.belrovel.classroom.bean.DtInfo;
import cn.com.belrovel.classroom.bean.TktOptionsBean;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.jeremy.arad.Arad;
import com.jeremy.arad.http.IDao;
import com.jeremy.arad.http.INetResult;
import com.jeremy.arad.utils.JsonUtil;

import java.io.IOException;
import java.util.List;

public class WdtDao extends IDao{
    public int status;
    private List<DtInfo> list;
    private List<TktOptionsBean> optionsBeanList;
    public String tg;
    public String tx;
    public String dastr;
    public String dajx;
    public int count;
    public String answered;
    public WdtDao(INetResult iNetResult) {
        super(iNetResult);
    }

    public void getWdtList(String ip){
        // type=tj and quote_sxda=1 are fixed; only the host varies.
        getRequestForCode("http://"+ip+":8888/interact?cmdname=dtinfo&type=tj"+
                "&quote_sxda=1"+
                "&uid="+Arad.preferences.getString("uid"),null,1);
    }


    public void openWdtWindows(String ip,String type){
        // type becomes the cmdname, and action is always switch.
        getRequestForCode("http://"+ip+":8888/interact?cmdname="+type+
                "&action=switch"+
                "&uid="+Arad.preferences.getString("uid"),null,2);
    }
    public void getWdtDetail(String ip,String xsid){
        getRequestForCode("http://"+ip+":8888/interact?cmdname=d_wdtdanr"+
                "&xsid="+xsid+
                "&uid="+Arad.preferences.getString("uid"),null,7);
    }
    public void getXiti(String ip){
        getRequestForCode("http://"+ip+":8888/interact?cmdname=xtinfo"+"&uid="+Arad.preferences.getString("uid"),
                null,5);
    }
    public void setFlag(String ip,String xsid,int flag){
        // The int flag is appended in decimal form, for example flag 2 gives "&flag=2".
        getRequestForCode("http://"+ip+":8888/interact?cmdname=e_wdtflag"+
                "&xsid="+xsid+"&flag="+flag+"&uid="+Arad.preferences.getString("uid"),null,6);
    }
    public void setImgNexts(String ip,int order){
        getRequestForCode("http://"+ip+":8888/interact?cmdname=chgimage"+
                 "&order="+order+"&type=xsda&uid="+Arad.preferences.getString("uid"),null,4);
    }
    @Override
    public void onRequestSuccess(JsonNode result,int requestCode) throws IOException {
        if (result != null) {
            // status is read before the code check, so every reply this handler receives is
            // expected to carry a status field.
            status=result.get("status").asInt();
            if (requestCode==1){
                // Status 0 returns before parsing, leaving the earlier list and options in place.
                if (status==0){
                    return;
                }
                list =  JsonUtil.node2pojo( result.get("datalist"),
                        new TypeReference<List<DtInfo>>() {
                        });
                // The options come from xtinfo.daoptions, which sits beside the datalist in the
                // same reply.
                optionsBeanList = JsonUtil.node2pojo(result.get("xtinfo").get("daoptions"),
                        new TypeReference<List<TktOptionsBean>>() {
                        });
            }
            if (requestCode==5){
                // Status 0 keeps the question fields from the previous code-5 reply.
                if (status==0){
                    return;
                }
                tg=result.get("tg").asText();
                tx=result.get("tx").asText();
                dastr=result.get("dastr").asText();
                dajx=result.get("dajx").asText();
                answered=result.get("answered").asText();
            }
        }
    }

    public  List<DtInfo> getTJList(){
        return list;
    }
    public List<TktOptionsBean> getOptionsBeanList(){
        return optionsBeanList;
    }
}
