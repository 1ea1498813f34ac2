package com.obtevo.VendingMachinesUI;

import com.obtevo.network.Response;

/**
 * Reply of act=member_vend&op=scan_open: open_door 1 when the machine was opened; any other
 * value (-99 when absent) is a failure explained by msg or error.
 */
public class VendingMachinesOpenDoorModle extends Response {

    private DatasEntity datas;

    public DatasEntity getDatas() {
        return datas;
    }

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    public static class DatasEntity {
        private int open_door = -99;//开门结果 1成功
        private String msg;
        private String error;

        public int getOpen_door() {
            return open_door;
        }

        public String getMsg() {
            return msg;
        }

        public String getError() {
            return error;
        }
    }
}
