/*
 * Declares eighteen numbered accessors, each returning a GroupProvider, so that one implementing
 * object can hand out every API group. Nothing here ties a number to a particular group.
 */
package com.norlelor.tvapi.tv3.api2;

/**
 * Api分组管理接口
 *
 */
public interface ApiGroupRegistry
{
	GroupProvider getGroupProvider1();
	GroupProvider getGroupProvider2();
    GroupProvider getGroupProvider3();
    GroupProvider getGroupProvider4();
    GroupProvider getGroupProvider5();
    GroupProvider getGroupProvider6();
    GroupProvider getGroupProvider7();
    GroupProvider getGroupProvider8();
    GroupProvider getGroupProvider9();
    GroupProvider getGroupProvider10();
    GroupProvider getGroupProvider11();
    GroupProvider getGroupProvider12();
    GroupProvider getGroupProvider13();
    GroupProvider getGroupProvider14();
    GroupProvider getGroupProvider15();
    GroupProvider getGroupProvider16();
    GroupProvider getGroupProvider17();
    GroupProvider getGroupProvider18();
}
