package com.quarinex.kidim.base.config.submodule;

public class KWIMGroupRobotUserAvatarList {
}
