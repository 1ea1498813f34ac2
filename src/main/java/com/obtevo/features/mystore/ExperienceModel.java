/*
 * Maps the experience-ledger response. exppoints_log holds one ExperienceInfo per point change,
 * with every field kept as a string, and ExperienceActivity shows four of them.
 */
package com.obtevo.features.mystore;

import com.obtevo.network.Response;

import java.io.Serializable;
import java.util.List;

public class ExperienceModel extends Response {

    public List<ExperienceInfo> exppoints_log;

    public class ExperienceInfo implements Serializable {
        public String exp_addtime;
        public String exp_desc;
        public String exp_id;
        public String exp_memberid;
        public String exp_membername;
        public String exp_points;
        public String exp_stage;

    }
}
