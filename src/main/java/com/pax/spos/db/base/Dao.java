package com.pax.spos.db.base;

import com.pax.spos.db.exception.DbException;
import com.pax.spos.db.model.SelectArgsEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: Dao
 * @Description: Dao接口类，提供基本的方法
 *
 */
public abstract interface Dao<T> {
	/**
	 * @Description: 保存一条数据
	 * @param t 需要保存的数据模型
	 * @return boolean true-保存成功 false-保存失败
	 */
	public boolean save(T t);

	/**
	 * @Description: 按主键更新一条数据
	 * @param t 修改的数据模型
	 * @return boolean true-更新成功 false-更新失败
	 */
	public boolean update(T t);

	/**
	 * @Description: 删除
	 * @param identifier 使用主键删除指定实体
	 * @return boolean true-删除成功 false-删除失败
	 * @throws DbException
	 */
	public boolean delete(Serializable identifier) throws DbException;


	/**
	 * @Description: 删除
	 * @param identifier 使用主键删除多个实体，不能为空
	 * @return boolean true-删除成功 false-删除失败
	 * @throws DbException
	 */
	boolean delete(Serializable[] identifier) throws DbException;

	/**
	 * @Description: 删除全部
	 * @return boolean true-删除成功 false-删除失败
	 */
	boolean deleteAll();

	/**
	 * @Description: 查询单条数据
	 * @param id 主键
	 * @return T 查找到的数据模型，为null则数据不存在
	 * @throws DbException
	 */
	public T find(Serializable id) throws DbException;

	/**
	 * @Description: 查询多个数据
	 * @return List<T> 查找到的数据模型集合
	 * @throws DbException
	 */
	public List<T> findAll() throws DbException;

	/**
	 * @Description: 查询多个数据
	 * @param map 字段名称与查询条件
	 * @return List<T> 查找到的数据模型集合
	 * @throws DbException
	 */
	public List<T> findByPropety(Map<String, SelectArgsEntity> map)
			throws DbException;


	/**
	 * @Description: 查询最后一条数据
	 * @return T 查找到的数据模型，为null则数据不存在
	 * @throws DbException
	 */
	public T findLast() throws DbException;

	/**
	 * @Description: 获取表的全部记录数
	 * @return long 记录数
	 */
	long getCount();
}
