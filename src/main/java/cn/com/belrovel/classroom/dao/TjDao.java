/*
 * Asks the classroom host for answer statistics (code 1) or opens and closes the statistics window
 * (code 2), with the uid from preferences on each URL. Replies are parsed into public fields and a
 * TJBean list. For code 1, parsing stops when status is 0, and again after the list when msg is
 * "xtgroup". In those cases msg, list, tx, dastr, dades and options keep their earlier values.
 * Both codes write the shared status field.
 */
package cn.com.belrovel.classroom.dao;

import cn.com.belrovel.classroom.bean.OptionsBean;
import cn.com.belrovel.classroom.bean.TJBean;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.jeremy.arad.Arad;
import com.jeremy.arad.http.IDao;
import com.jeremy.arad.http.INetResult;
import com.jeremy.arad.utils.JsonUtil;

import java.io.IOException;
import java.util.List;

public class TjDao extends IDao {
    public int status;
    public String msg="";
    public String tx;
    public String dades="";
    public String dastr;
    public List<OptionsBean> options;
    private List<TJBean> list;
    public TjDao(INetResult activity) {
        super(activity);
    }

    /**
     * 统计答题
     */
    public void getTJ(String ip,String type){
        String url ="http://"+ip+":8888/interact?cmdname=dtinfo"+
                "&type="+type+
                "&uid="+Arad.preferences.getString("uid");
        getRequestForCode(url, null,1);
    }

    /**
     * 打开或者关闭答题统计界面
     */
    public void openTJWindows(String ip,String type,String action){
        String url ="http://"+ip+":8888/interact?cmdname="+type+"&action="+action
                +"&uid="+Arad.preferences.getString("uid");
        getRequestForCode(url, null,2);
    }

    @Override
    public void onRequestSuccess(JsonNode result,int requestCode) throws IOException {
        if (result != null) {
            if (requestCode==1){
                status=result.get("status").asInt();
                if (status==0){
                    // Returning here leaves msg, list and the question fields as the previous
                    // reply set them.
                    return;
                }
                msg=result.get("msg").asText();
                list =  JsonUtil.node2pojo( result.get("datalist"),
                        new TypeReference<List<TJBean>>() {
                        });

                if (msg.equals("xtgroup")){
                    // With "xtgroup" the list is stored, but xtinfo is not read, so tx and options
                    // stay unchanged.
                    return;
                }
                tx=result.get("xtinfo").get("tx").asText();
                dastr=result.get("xtinfo").get("dastr").asText();
                // dades is read from the same dastr node as dastr, so both hold the same text.
                dades=result.get("xtinfo").get("dastr").asText();
                options= JsonUtil.node2pojo( result.get("xtinfo").get("options"),
                        new TypeReference<List<OptionsBean>>() {
                        });
            }
            if (requestCode==2){
                status=result.get("status").asInt();
            }
        }
    }

    public List<TJBean>  getTJList(){
        return list;
    }
}
