// Stand-in for the BaijiaYun live SDK: the type of a user entering a live room.
package com.baijiayun.livecore.models.imodels;

import java.io.Serializable;

public interface IUserModel extends Serializable {
}
