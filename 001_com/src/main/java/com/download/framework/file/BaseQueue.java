package com.download.framework.file;

import java.io.Serializable;

/**
 * 
 * 队列基类
 *
 */
public interface BaseQueue extends Serializable{

}
