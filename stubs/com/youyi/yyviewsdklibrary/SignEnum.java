// Stand-in for the com.youyi view library's SignEnum.
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    telvalix
}
