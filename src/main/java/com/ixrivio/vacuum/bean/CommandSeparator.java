package com.ixrivio.vacuum.bean;

/**
 * 解析设置回来消息分隔符
 *
 */
public interface CommandSeparator {
   /**
    * Each is one character, and none is a regex metacharacter, so String.split treats them
    * literally.
    */
   String separator_colon = ":";//冒号
   String separator_comma = ",";//逗号
   String separator_semicolon = ";";//分号
}
