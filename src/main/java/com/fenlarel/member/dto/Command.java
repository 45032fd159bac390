package com.fenlarel.member.dto;

/**
 * 数据传输对象(DTO) —不包含任何领域哇逻辑。包含用于在进程之间传递数据的类，
 * 尤其是进出领域层的数据
 */
public class Command extends DTO {

}
