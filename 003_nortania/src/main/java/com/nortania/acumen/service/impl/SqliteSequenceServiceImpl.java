/*
 * Reads and writes named sequence values, which are stored as strings through
 * SqliteSequenceMapper. Consume-machine sequences are created at 0 on first read and advanced with
 * wrap-around. updateSeq stores any given value, choosing update or insert by whether the name
 * already has a non-empty value.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.dao.SqliteSequenceMapper;
import com.nortania.acumen.pojo.SqliteSequence;
import com.nortania.acumen.service.ISqliteSequenceService;
import com.nortania.acumen.utils.Utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SqliteSequenceServiceImpl implements ISqliteSequenceService {

  @Autowired
  private SqliteSequenceMapper sqliteSequenceMapper;
  /**
   * Static, so it is shared by all instances. Once updateSeq has run for "print", later calls for
   * that name update directly without reading first.
   */
  private static boolean isPrintValue=false;

  /**
   * 获取消费机序列号
   * @param name
   * @return
   */
  @Override
  public Integer getConsumeMachineSeq(String name){
    // If parsing the stored value gives null, a new row is inserted at "0" and 0 is returned.
    Integer sequence = Utils.parseInteger(getSeq(name));
    if(sequence!=null){
      return sequence;
    }
    return addConsumeMachineSeq(name);
  }
  /**
   * 添加消费机序列号
   * @param name
   * @return
   */
  @Override
  public Integer addConsumeMachineSeq(String name){
    String seq="0";
    SqliteSequence sqliteSequence=new SqliteSequence();
    sqliteSequence.setName(name);
    sqliteSequence.setSeq(seq);
    sqliteSequenceMapper.insertSelective(sqliteSequence);

    return Utils.parseInteger(seq);
  }
  /**
   * <p>更新消费机序列</p>
   * @param seq
   * @return
   * @param name
   */
  @Override
  public Integer updateConsumeMachineSeq(Integer seq, String name) {
    String toHex = Utils.intToHex(seq);
    SqliteSequence sqliteSequence=new SqliteSequence();
    // Stores seq+1 as the next value, wrapping to 0 when Utils.intToHex(seq) equals FFFF, ignoring
    // case. For example, seq 10 stores "11".
    Integer nexSeq=seq+1;
    if(toHex.equalsIgnoreCase("FFFF")){
      nexSeq=Utils.ZERO;
    }
    sqliteSequence.setSeq(String.valueOf(nexSeq));
    sqliteSequence.setName(name);
    sqliteSequenceMapper.updateByExampleSelective(sqliteSequence);
    return null;
  }

  @Override
  public String getSeq(String name){
    return sqliteSequenceMapper.select(name);
  }

  @Override
  public void updateSeq(String name,String seq){
    boolean isContainsValue=false;
    if("print".equals(name)){// 打印序列更新过一次后不再查询是否存在值，直接更新
      isContainsValue=isPrintValue;
    }
    // Other names, and "print" before its first update, look for an existing non-empty value to
    // decide between update and insert.
    if(!isContainsValue){
      String seqValue=getSeq(name);
      if(Utils.isNotEmpty(seqValue)){
        isContainsValue=true;
      }
    }
    SqliteSequence sequence = new SqliteSequence();
    sequence.setName(name);
    sequence.setSeq(seq);
    if(isContainsValue){
      sqliteSequenceMapper.updateByExampleSelective(sequence);
    }else {
      sqliteSequenceMapper.insertSelective(sequence);
    }

    if("print".equals(name)){
      isPrintValue=true;
    }
  }
}
