/*
 * Holds a reply about a machine's lock, door and transaction status, keyed by the device IMEI,
 * inside a datas object with getters and setters.
 */
package com.obtevo.VendingMachinesUI;

import com.obtevo.network.Response;

public class VendingMachinesStateModel extends Response{

    /**
     * Null until setDatas runs.
     */
    private DatasEntity datas;

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    public DatasEntity getDatas() {
        return datas;
    }

    public static class DatasEntity {
        private String device_imei;
        /**
         * The state fields and order_id are ints, so an unset value reads as 0 and cannot be told
         * apart from a real 0.
         */
        private int lock_state;
        private int door_state;
        private int transaction_state;
        private int order_id;
        /**
         * error starts as an empty string rather than null, so callers can test it with isEmpty
         * without a null check; setError(null) would take that default away.
         */
        private String error = "";

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setDevice_imei(String device_imei) {
            this.device_imei = device_imei;
        }

        public void setLock_state(int lock_state) {
            this.lock_state = lock_state;
        }

        public void setDoor_state(int door_state) {
            this.door_state = door_state;
        }

        public void setTransaction_state(int transaction_state) {
            this.transaction_state = transaction_state;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getDevice_imei() {
            return device_imei;
        }

        public int getLock_state() {
            return lock_state;
        }

        public int getDoor_state() {
            return door_state;
        }

        public int getTransaction_state() {
            return transaction_state;
        }

        public int getOrder_id() {
            return order_id;
        }
    }
}
